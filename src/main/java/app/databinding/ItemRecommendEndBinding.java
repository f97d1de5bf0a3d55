/*
 * Binds the feed's closing row: bind takes the inflated row, finds its four TextViews by id and
 * builds the holder. It throws at once if any view is missing, rather than leaving a null field to
 * fail later. The root is private and is reached through getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.R;

/**
 * Holds the views of the feed's closing row (R.layout.item_recommend_end): its title and text, the
 * button that opens membership and the way back to the previous item.
 */
public final class ItemRecommendEndBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView descText;
    public final TextView unlockButton;
    public final TextView backButton;

    public ItemRecommendEndBinding(LinearLayout root, TextView titleText, TextView descText, TextView unlockButton,
            TextView backButton) {
        this.root = root;
        this.titleText = titleText;
        this.descText = descText;
        this.unlockButton = unlockButton;
        this.backButton = backButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an inflated closing row. Every view is required; a missing one throws
     * with its resource name.
     */
    public static ItemRecommendEndBinding bind(View root) {
        // The cast assumes the row's root is a LinearLayout; any other root throws
        // ClassCastException before any view is looked up, since the arguments are evaluated left
        // to right.
        return new ItemRecommendEndBinding((LinearLayout) root, find(root, R.id.end_title), find(root, R.id.end_desc),
                find(root, R.id.end_unlock), find(root, R.id.end_back));
    }

    private static TextView find(View root, int id) {
        TextView view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the full name, with its package, type and entry, so the
            // message points at the exact view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
