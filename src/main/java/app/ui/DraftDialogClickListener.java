/*
 * Handles a button press in a draft dialog by launching a coroutine in the drafts activity's
 * lifecycle scope. Action 0 runs a delete task on the stored draft, and any other action runs a
 * submit task. Both tasks receive the same draft JSON and activity.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.DraftsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

public final class DraftDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final DraftsActivity activity;

    public final JSONObject draft;

    public DraftDialogClickListener(DraftsActivity activity, JSONObject draft, int action) {
        this.action = action;
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject draft = this.draft;
        DraftsActivity activity = this.activity;
        // The pressed button index is ignored and only the action fixed at construction picks the
        // task; lifecycleScope cancels the task if the activity is destroyed.
        switch (action) {
            case 0:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DraftDeleteTask(draft, activity, null));
                return;
            default:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DraftSubmitTask(draft, activity, null));
                return;
        }
    }
}
