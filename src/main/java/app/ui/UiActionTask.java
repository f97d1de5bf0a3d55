package app.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwnerKt;
import app.binding.DetailBinding;
import kotlinx.coroutines.BuildersKt;
import com.dy.app.MainActivity;
import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateCenterActivity;
import com.dy.app.TemplateDetailActivity;
/* Library copy, served by androidx.work.impl.constraints.trackers.ConstraintTracker (imports of removeListener):
import constraints.ConditionListener;
import constraints.ConditionWatcher;
*/
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineStart;
/* Library copy, served by androidx.work.impl.constraints.trackers.ConstraintTracker (imports of removeListener):
import trackers.StateTracker;
*/

import org.json.JSONObject;

/**
 * Branch selects one UI action, and the types of target and payload depend on that branch.
 */
public final class UiActionTask extends Lambda implements Function0 {
    public final int branch;
    public final Object target;
    public final Object payload;


    public UiActionTask(Object object, int i, Object object2) {
        super(0);
        this.target = object;
        this.branch = i;
        this.payload = object2;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                CommentSection commentPanel = (CommentSection) target;
                // The input text is set before submitting, so the comment sent is exactly the
                // payload.
                commentPanel.binding.input.setText((String) payload);
                commentPanel.submitComment();
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AvatarUploadJob((String) payload, mainActivity, null));
                return Unit.INSTANCE;
            case 2:
                SeriesActivity.loadDetail((SeriesActivity) target, (String) payload);
                return Unit.INSTANCE;
            case 3:
                JSONObject jSONObject = (JSONObject) payload;

                String pid = jSONObject.optString("pid");

                SeriesActivity seriesActivity = (SeriesActivity) target;
                // The selection is stored before the rebuild, so the rebuilt view reflects the new
                // pid.
                seriesActivity.selectedPid = pid;
                SeriesActivity.rebuildWithScroll(seriesActivity);
                return Unit.INSTANCE;
            case 4:
                ScrollView scrollView = (ScrollView) payload;
                int scrollY = scrollView.getScrollY();
                SeriesActivity seriesActivity2 = (SeriesActivity) target;
                // The scroll offset is saved before the review page is rendered.
                seriesActivity2.restoreScroll = scrollY;
                seriesActivity2.isReviewPage = true;
                seriesActivity2.renderDetail(0);
                return Unit.INSTANCE;
            case 5:
                ((Dialog) target).dismiss();
                StudioActivity studioActivity = (StudioActivity) payload;
                // The dialog is dismissed first, then the preset is applied with null and the sign
                // field takes focus.
                StudioActivity.applyPreset(studioActivity, null, true);
                DetailBinding detailBinding = studioActivity.binding;
                ((EditText) detailBinding.thirteenthText).requestFocus();
                return Unit.INSTANCE;
            case 6:
                String str = (String) payload;
                TemplateCenterActivity templateCenterActivity = (TemplateCenterActivity) target;
                // The keyword is set before both the filter bar and the reload, so each uses the
                // new value.
                templateCenterActivity.keyword = str;
                templateCenterActivity.buildFilterBar();
                templateCenterActivity.reload();
                return Unit.INSTANCE;
            case 7:
                TextView textView = (TextView) payload;
                ((TemplateDetailActivity) target).submitComment(textView);
                return Unit.INSTANCE;
            /* Library copy, served by androidx.work.impl.constraints.trackers.ConstraintTracker (default: removeListener):
            default:
                // Unregister the listener and stop tracking once none remain.
                StateTracker tracker = ((ConditionWatcher) target).tracker;
                ConditionListener listener = (ConditionListener) payload;
                // Removal and the emptiness check share one lock, so a listener added in between
                // cannot be left on a stopped tracker.
                synchronized (tracker.lock) {
                    // Tracking stops only when this call actually removed a listener and left
                    // none. Removing an unregistered listener never stops tracking.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking();
                    }
                }
                return Unit.INSTANCE;
            */
        }
        return Unit.INSTANCE;
    }
}
