package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.DraftsActivity;

import async.Coroutines;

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

    /**
     * Action 0 deletes the draft and any other action submits it. Both run in the activity's
     * lifecycle scope and are cancelled if the activity is destroyed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject draft = this.draft;
        DraftsActivity activity = this.activity;
        switch (action) {
            case 0:
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new DraftDeleteTask(draft, activity, null), 3);
                return;
            default:
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new DraftSubmitTask(draft, activity, null), 3);
                return;
        }
    }
}
