package app.ui;

import android.view.View;
import android.widget.Toast;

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
        // kind 0 closes, 1 submits, 2 picks a video, and any other value opens the studio and then
        // closes this screen.
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // 提交中或按钮不可用时忽略点击
                if (!activity.submitting && activity.go.isEnabled()) {
                    // Set before the task is launched, so repeated taps are ignored until the flag
                    // is cleared.
                    activity.submitting = true;
                    // Clears any old error and refreshes the button state before the request
                    // starts.
                    activity.err.setText("");
                    activity.updateSubmitState();
                    activity.go.setText("提交中…");
                    String contestId = activity.c.optString("id");
                    String title = h1.e_2.l0(activity.titleIn.getText().toString()).toString();
                    i1.w_2.k(androidx.lifecycle.K_2.f(activity), null,
                            new ContestSubmitTask(activity, contestId, title, null), 3);
                }
                break;
            case 2:
                if (!activity.submitting) {
                    // If the picker cannot start, a toast is shown and the screen keeps running.
                    try {
                        activity.pickVideo.I("video/*");
                    } catch (Exception ex) {
                        Toast.makeText(activity, "打不开相册", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                UiHelpers.openStudio(activity);
                activity.finish();
                break;
        }
    }
}
