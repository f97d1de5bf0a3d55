/*
 * Dispatches the contest submit screen's clicks by kind: 0 closes it, 1 submits the entry, 2 opens
 * the video picker, and any other kind opens the studio and closes the screen. The activity's
 * submitting flag gates kinds 1 and 2, so nothing new starts while a submission is under way.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

import com.dy.app.ContestSubmitActivity;

public final class ContestSubmitClickListener implements View.OnClickListener {
    public final int kind;
    public final ContestSubmitActivity activity;

    public ContestSubmitClickListener(ContestSubmitActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContestSubmitActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // 提交中或按钮不可用时忽略点击
                if (!activity.submitting && activity.go.isEnabled()) {
                    // The flag is set before updateSubmitState, so the refreshed state and any
                    // later taps see the submission as in progress.
                    activity.submitting = true;
                    activity.err.setText("");
                    activity.updateSubmitState();
                    activity.go.setText("提交中…");
                    // optString gives an empty string when the contest has no id. The title is
                    // trimmed of surrounding whitespace before it is sent.
                    String contestId = activity.c.optString("id");
                    String title = StringsKt.trim(activity.titleIn.getText().toString()).toString();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new ContestSubmitTask(activity, contestId, title, null));
                }
                break;
            case 2:
                if (!activity.submitting) {
                    // Launching the picker can throw, for example when no app handles the request.
                    // The failure is shown as a toast instead of crashing.
                    try {
                        activity.pickVideo.launch("video/*");
                    } catch (Exception ex) {
                        Toast.makeText(activity, "打不开相册", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                StudioDialogs.openStudio(activity);
                activity.finish();
                break;
        }
    }
}
