/*
 * Click listener for one tab chip in StudioActivity's picker dialog. The loading flag, current
 * tab, offset, count and row are Ref holders shared with StudioActivity.loadPickerPage, so changes
 * made here are what the loader reads next. A click is ignored while a load is running or when its
 * tab is already current. Otherwise it selects only its own chip, resets paging, clears the grid
 * and loads the first page for the new tab.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.StudioActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class TabChipClickListener implements View.OnClickListener {
    public final Ref.BooleanRef loading;
    public final Ref.ObjectRef tab;
    public final String text;
    public final List chips;
    public final Ref.IntRef offset;
    public final Ref.IntRef count;
    public final Ref.ObjectRef row;
    public final LinearLayout grid;
    public final TextView label;
    public final LinearLayout footer;
    public final StudioActivity studio;
    public final Dialog dialog;
    public final StudioSlot slot;
    public final MediaEntry filter;

    public TabChipClickListener(Ref.BooleanRef loading, Ref.ObjectRef tab, String text, ArrayList chips, Ref.IntRef offset, Ref.IntRef count, Ref.ObjectRef row, LinearLayout grid, TextView label, LinearLayout footer, StudioActivity studio, Dialog dialog, StudioSlot slot, MediaEntry filter) {
        super();
        this.loading = loading;
        this.tab = tab;
        this.text = text;
        this.chips = chips;
        this.offset = offset;
        this.count = count;
        this.row = row;
        this.grid = grid;
        this.label = label;
        this.footer = footer;
        this.studio = studio;
        this.dialog = dialog;
        this.slot = slot;
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        a1.g_2.e("$loading", this.loading);
        a1.g_2.e("$tab", this.tab);
        a1.g_2.e("$t", this.text);
        a1.g_2.e("$chips", this.chips);
        a1.g_2.e("$offset", this.offset);
        a1.g_2.e("$count", this.count);
        a1.g_2.e("$row", this.row);
        a1.g_2.e("$grid", this.grid);
        a1.g_2.e("$this_apply", this.label);
        a1.g_2.e("$foot", this.footer);
        a1.g_2.e("this$0", this.studio);
        a1.g_2.e("$d", this.dialog);
        a1.g_2.e("$slot", this.slot);
        // A click while loading.element is true is dropped, so the paging state is not reset in
        // the middle of a running load.
        if (this.loading.element) {
            return;
        }

        // Clicking the tab that is already current does not reload or clear the grid.
        if (a1.g_2.a(this.tab.element, this.text)) {
            return;
        }

        Iterator iterator = this.chips.iterator();
        boolean hasNext = iterator.hasNext();
        while (hasNext) {
            TextView chip = (TextView) iterator.next();
            boolean selected = false;
            // Chips are compared by identity with this listener's label, so exactly the clicked
            // chip ends up selected and every other chip in the list is deselected.
            if (chip == this.label) {
                selected = true;
            }

            chip.setSelected(selected);
            hasNext = iterator.hasNext();
        }

        // The tab, offset, count and row holder are reset before loadPickerPage runs, because the
        // loader reads these shared holders. The new tab therefore starts from offset 0 with an
        // empty grid.
        this.tab.element = this.text;
        this.offset.element = 0;
        this.count.element = 0;
        this.row.element = null;
        this.grid.removeAllViews();
        StudioActivity.loadPickerPage(this.loading, this.footer, this.studio, this.tab, this.offset, this.row, this.count, this.grid, this.dialog, this.slot, this.filter);
    }
}
