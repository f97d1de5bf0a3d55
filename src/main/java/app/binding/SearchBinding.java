/*
 * Collects the search screen's views into final fields that are set once at construction, so the
 * screen and its listeners reach them by name. Five alias fields are copied from the constructor's
 * own arguments, so each is the same view object as its source. sortLabel and sortMenu both land
 * on resultBarText, so that one TextView answers to both names and a change through either shows
 * through the other.
 */
package app.binding;

import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the search screen: the search bar, the result type tabs, the sort label, the
 * list and the empty state. The screen looks the views up and passes them in; nothing here checks
 * them.
 */
public final class SearchBinding {
    public final LinearLayout rootView;
    public final ImageView backIcon;
    public final LinearLayout header;
    public final ImageView clearIcon;
    public final TextView emptyText;
    public final LinearLayout emptyLayout;
    public final TextView emptyAction;
    public final TextView actionText;
    public final EditText searchInput;
    public final RecyclerView recyclerView;
    public final LinearLayout resultBar;
    public final TextView resultBarText;
    public final TextView tabAll;
    public final TextView tabCollection;
    public final TextView tabDrama;
    public final TextView tabShort;
    public final HorizontalScrollView tabScroll;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public final ImageView clearButton; // = clearIcon (MultiTextWatcher)
    public final LinearLayout searchBar; // = header (SwipeListener)
    /**
     * suggestionPanel is the tab strip itself, so hiding it under this name hides the result type
     * tabs.
     */
    public final HorizontalScrollView suggestionPanel; // = tabScroll (SwipeListener)
    public final TextView sortLabel; // = resultBarText (CallbackLambda2)
    public final TextView sortMenu; // = resultBarText (SearchClickListener)

    /**
     * Takes seventeen views in a fixed order, several of one type, so swapped TextView, ImageView
     * or LinearLayout arguments still compile and bind the wrong view; nulls are stored as given.
     */
    public SearchBinding(LinearLayout rootView, ImageView backIcon, LinearLayout header, ImageView clearIcon,
            TextView emptyText, LinearLayout emptyLayout, TextView emptyAction, TextView actionText,
            EditText searchInput, RecyclerView recyclerView, LinearLayout resultBar, TextView resultBarText,
            TextView tabAll, TextView tabCollection, TextView tabDrama, TextView tabShort,
            HorizontalScrollView tabScroll) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.header = header;
        this.clearIcon = clearIcon;
        this.emptyText = emptyText;
        this.emptyLayout = emptyLayout;
        this.emptyAction = emptyAction;
        this.actionText = actionText;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.resultBar = resultBar;
        this.resultBarText = resultBarText;
        this.tabAll = tabAll;
        this.tabCollection = tabCollection;
        this.tabDrama = tabDrama;
        this.tabShort = tabShort;
        this.tabScroll = tabScroll;
        // Each alias reads its constructor argument, not a field, so it holds the same object as
        // its source no matter what order these assignments run in.
        this.clearButton = clearIcon;
        this.searchBar = header;
        this.suggestionPanel = tabScroll;
        this.sortLabel = resultBarText;
        this.sortMenu = resultBarText;
    }
}
