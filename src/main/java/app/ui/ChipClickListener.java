/*
 * Click handler for one chip in a group of TextView chips. A click marks only the tapped chip as
 * selected and passes the key of the matching option to a callback. The chip list, callback and
 * options list are shared with the other chips' listeners, and each listener holds its own
 * position in the options.
 */
package app.ui;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChipClickListener implements View.OnClickListener {
    public final int mode;
    public final List chips;
    public final Function1 onPick;
    public final List options;
    public final int index;
    public final TextView chip;

    /**
     * index must be a valid position in options, and the element there must be a kotlin Pair, or
     * the click throws.
     */
    public ChipClickListener(ArrayList arrayList, Function1 function1, List list, int i, TextView textView, int i2) {
        this.mode = i2;
        this.chips = arrayList;
        this.onPick = function1;
        this.options = list;
        this.index = i;
        this.chip = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                List list = chips;
                Function1 function1 = onPick;
                List list2 = options;
                TextView textView = chip;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    TextView other = (TextView) it.next();
                    // Comparing by reference leaves at most one chip in the list selected: the
                    // tapped one.
                    other.setSelected(other == textView);
                }
                // Only the Pair's first element is passed; options [("a","Alpha"),("b","Beta")]
                // with index 1 invokes onPick with "b".
                function1.invoke(((Pair) list2.get(index)).getFirst());
                return;
            default:
                List list3 = chips;
                Function1 function12 = onPick;
                List list4 = options;
                TextView textView2 = chip;
                Iterator it2 = list3.iterator();
                while (it2.hasNext()) {
                    TextView other2 = (TextView) it2.next();
                    other2.setSelected(other2 == textView2);
                }
                // Same selection and callback steps as mode 0.
                function12.invoke(((Pair) list4.get(index)).getFirst());
        }
    }
}
