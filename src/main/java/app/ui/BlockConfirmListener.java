package app.ui;

import android.content.DialogInterface;

import com.dy.app.GridActivity;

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
        i1.w_2.k(androidx.lifecycle.K_2.f(activity), null, new BlockUserCoroutine(activity, blocking, null), 3);
    }
}
