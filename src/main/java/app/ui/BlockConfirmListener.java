/*
 * Handles the confirm button of the block or unblock dialog by starting BlockUserCoroutine in the
 * activity's lifecycle scope, passing whether the user is being blocked.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.GridActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BlockConfirmListener implements DialogInterface.OnClickListener {
    public final GridActivity activity;
    public final boolean blocking;

    public BlockConfirmListener(GridActivity activity, boolean blocking) {
        this.activity = activity;
        this.blocking = blocking;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GridActivity activity = this.activity;
        // The clicked button index is ignored. Because the coroutine runs in the activity's
        // lifecycle scope, it is cancelled if the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlockUserCoroutine(activity, blocking, null));
    }
}
