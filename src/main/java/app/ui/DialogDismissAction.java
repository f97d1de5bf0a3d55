/*
 * Closes a dialog when invoked. Mode 0 calls cancel, which also runs any cancel listener set on
 * the dialog, and any other mode calls dismiss, which does not; both leave the dialog dismissed.
 */
package app.ui;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda implements Function0 {
    public final Dialog dialog;
    public final int mode;

    public DialogDismissAction(Dialog dialog, int i) {
        super(0);
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                Dialog dialog = this.dialog;
                dialog.cancel();
                return Unit.INSTANCE;
            }
            default: {
                Dialog dialog = this.dialog;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        }
    }
}
