package app.ui;

import android.view.View;

/**
 * Every mode runs the same action. Only mode 3 tolerates a null action; in any other mode a null
 * action throws NullPointerException.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Z0.a_2 action;

    public ActionClickListener3(final Z0.a_2 action, int n) {
        this.mode = n;
        this.action = action;
    }

    @Override
    public final void onClick(final View view) {
        final Z0.a_2 action = this.action;
        switch (mode) {
            case 0 -> action.a();
            case 1 -> action.a();
            case 2 -> action.a();
            case 3 -> {
                // This action is optional.
                if (action != null) {
                    action.a();
                }
            }
            case 4 -> action.a();
            case 5 -> action.a();
            case 6 -> action.a();
            case 7 -> action.a();
            case 8 -> action.a();
            default -> action.a();
        }
    }
}
