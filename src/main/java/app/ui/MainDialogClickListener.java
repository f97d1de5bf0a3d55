/*
 * Dialog button listener for MainActivity: mode 0 reports the prompt as confirmed, any other mode
 * as declined.
 */
package app.ui;

import android.content.DialogInterface;

import com.dy.app.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogClickListener(final MainActivity activity, final int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.onPromptConfirmed();
            }
            break;
            default: {
                activity.onPromptDeclined();
            }
            break;
        }
    }
}
