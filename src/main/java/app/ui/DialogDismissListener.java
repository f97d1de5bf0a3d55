package app.ui;

import android.content.DialogInterface;

/**
 * On dismiss, this clears StudioDialogs.currentDialog, no matter which dialog it was attached to.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        StudioDialogs.currentDialog = null;
    }
}
