/*
 * Copies each checkbox change in a multi-choice dialog into the shared checkedItems array, so the
 * caller can read the final selection from that array. Both kinds do the same thing, and which
 * must be a valid index into the array.
 */
package app.ui;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] checkedItems, int kind) {
        this.kind = kind;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.kind) {
            case 0:
                this.checkedItems[which] = isChecked;
                return;
            default:
                this.checkedItems[which] = isChecked;
                return;
        }
    }
}
