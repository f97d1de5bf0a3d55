/*
 * Click listener that runs its stored Function0 action when the view is clicked; the mode chosen
 * at construction picks a switch branch, but every branch invokes the same action.
 */
package app.ui;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Function0 action;

    public ActionClickListener3(final Function0 action, int n) {
        this.mode = n;
        this.action = action;
    }

    @Override
    public final void onClick(final View view) {
        final Function0 action = this.action;
        switch (mode) {
            case 0 -> action.invoke();
            case 1 -> action.invoke();
            case 2 -> action.invoke();
            // Mode 3 is the only branch that checks for null; every other mode assumes the action
            // was supplied and would throw on a null one.
            case 3 -> {
                // This action is optional.
                if (action != null) {
                    action.invoke();
                }
            }
            case 4 -> action.invoke();
            case 5 -> action.invoke();
            case 6 -> action.invoke();
            case 7 -> action.invoke();
            case 8 -> action.invoke();
            default -> action.invoke();
        }
    }
}
