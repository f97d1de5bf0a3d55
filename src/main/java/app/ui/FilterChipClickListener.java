/*
 * Handles a tap on one category chip in the studio prompt dialog. It marks that chip as the only
 * selected one in the chip row, then re-renders the prompt grid for its category through
 * StudioActivity.renderPromptList, passing the options, activity and dialog captured at
 * construction.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import a1.g_2;
import com.dy.app.StudioActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterChipClickListener implements View.OnClickListener {
    public final List chips;
    public final String category;
    public final Dialog dialog;
    public final LinearLayout grid;
    public final StudioJob options;
    public final TextView selectedView;
    public final StudioActivity studio;

    public FilterChipClickListener(ArrayList chips, String category, TextView selectedView, LinearLayout grid, StudioJob options, StudioActivity studio, Dialog dialog) {
        this.chips = chips;
        this.category = category;
        this.selectedView = selectedView;
        this.grid = grid;
        this.options = options;
        this.studio = studio;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        List chipList = this.chips;
        g_2.e("$chips", chipList);
        TextView selected = this.selectedView;
        g_2.e("$this_apply", selected);
        LinearLayout gridLayout = this.grid;
        g_2.e("$grid", gridLayout);
        StudioJob studioJob = this.options;
        g_2.e("$j", studioJob);
        StudioActivity studioActivity = this.studio;
        g_2.e("this$0", studioActivity);
        Dialog chipDialog = this.dialog;
        g_2.e("$d", chipDialog);
        Iterator it = chipList.iterator();
        while (it.hasNext()) {
            TextView chip = (TextView) it.next();
            // Compares by reference, so only the chip this listener was built with ends up
            // selected; if that chip is not in the list, every chip is deselected.
            chip.setSelected(chip == selected);
        }
        // Runs after the selection loop, so the grid is rebuilt with the chip states already
        // updated.
        StudioActivity.renderPromptList(gridLayout, studioJob, studioActivity, chipDialog, this.category);
    }
}
