package app.ui;

import android.app.Dialog;

/**
 * Mode 0 cancels, which also fires the dialog's cancel listener. Any other mode dismisses without
 * it.
 */
public final class DialogDismissAction extends a1.h_2 implements Z0.a_2 {
    public final Dialog dialog;
    public final int mode;

    public DialogDismissAction(Dialog dialog, int i) {
        super(0);
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final Object a() {
        switch (mode) {
            case 0: {
                Dialog dialog = this.dialog;
                dialog.cancel();
                return N0.i_2.a;
            }
            default: {
                Dialog dialog = this.dialog;
                dialog.dismiss();
                return N0.i_2.a;
            }
        }
    }
}
