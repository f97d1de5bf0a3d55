/*
 * Closes the dialog it sits in and opens the member screen in its credits mode.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.dy.app.BaseActivity;

/**
 * A link inside a dialog that leaves it for another screen. Kind 3, "不够？去充值 ›" in the boost
 * dialog: the credit shop of the member screen.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;
    public final BaseActivity activity;

    public DialogActionClickListener(Dialog dialog, int kind, BaseActivity activity) {
        this.dialog = dialog;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so it is gone when the user comes back.
        this.dialog.dismiss();
        // kind is not read; every instance opens the member screen with mode set to credits.
        this.activity.startActivity(Screens.memberIntent(this.activity).putExtra("mode", "credits"));
    }
}
