/*
 * Handles a picked choice value: "-1" shows and focuses the custom-value field, and any other
 * value hides the field and stores its integer parse in the shared targetRef.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import runtime.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Lambda;

/** Shows the custom-value field for "-1"; otherwise hides it and stores the parsed value. */
public final class TextInputLambda extends Lambda implements Function1 {
    public final IntRef targetRef;
    public final EditText view;
    public final int mode;

    public TextInputLambda(EditText editText, IntRef ref, int mode) {
        super(1);
        this.mode = mode;
        this.view = editText;
        this.targetRef = ref;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Both branches are identical, so mode does not change the result.
        switch(mode) {
            case 0:
            Checks.checkParameter("v", str);
            // "-1" is never parsed, so targetRef keeps its previous value while the custom field
            // is shown.
            if (str.equals("-1")) {
                view.setVisibility(View.VISIBLE);
                view.requestFocus();
            } else {
                view.setVisibility(View.GONE);
                IntRef intRef = targetRef;

                // Non-numeric input such as "" throws NumberFormatException after the field is
                // already hidden, and targetRef stays unchanged.
                intRef.element = Integer.parseInt(str);
            }
            return Unit.INSTANCE;
            default:
                Checks.checkParameter("v", str);
                if (str.equals("-1")) {
                    view.setVisibility(View.VISIBLE);
                    view.requestFocus();
                } else {
                    view.setVisibility(View.GONE);
                    IntRef intRef = targetRef;

                    intRef.element = Integer.parseInt(str);
                }
                return Unit.INSTANCE;
        }
    }
}
