/*
 * A long press on a grid cell reads that item's pid from the activity's items and launches a
 * folder picker task for it in the activity's lifecycle scope. The position is fixed when the
 * listener is created, so it must still point at the same item when the press arrives.
 */
package app.ui;

import android.view.View;

import com.dy.app.GridActivity;

import org.json.JSONObject;

import runtime.Checks;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class GridLongClickListener implements View.OnLongClickListener {
    public final GridActivity activity;
    public final int position;

    public GridLongClickListener(GridActivity gridActivity, int i) {
        this.activity = gridActivity;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        GridActivity gridActivity = this.activity;
        Checks.checkParameterNotNull("this$0", gridActivity);
        String strOptString = ((JSONObject) gridActivity.items.get(this.position)).optString("pid");
        Checks.checkExpressionNotNull("optString(...)", strOptString);
        // optString yields an empty string for a missing pid, so such items do nothing.
        if (strOptString.length() != 0) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderPickerTask(strOptString, gridActivity, null));
        }
        // Returns true even when nothing is launched, so every long press is consumed.
        return true;
    }
}
