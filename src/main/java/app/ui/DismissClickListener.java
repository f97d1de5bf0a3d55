/*
 * Click listener that dismisses the dialog it holds. Every kind value runs the same dismiss, so
 * kind only tells instances apart.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.dy.app.StudioActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    /**
     * The constructor takes the dialog before the kind, the reverse of the field order, so callers
     * must pass arguments in this order.
     */
    public DismissClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                a1.g_2.e("$d", dialog);
                dialog.dismiss();
                return;

            case 1:
                a1.g_2.e("$d", dialog);
                dialog.dismiss();
                return;

            default:
                a1.g_2.e("$d", dialog);
                dialog.dismiss();
                return;
        }
    }
}
