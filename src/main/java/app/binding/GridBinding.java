/*
 * Collects the works grid screen's views into final fields that are set once at construction, so
 * the screen and its helpers read them by name rather than looking them up. Ten alias fields are
 * copied from the constructor's own arguments, so several names reach one object: recycler,
 * contentList, grid and loadingView are all one RecyclerView, and titleText, nickView and rankView
 * are one TextView. A change made through any of these names is therefore seen through the others.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.AvatarView;
import com.dy.app.HonorStrip;

/**
 * Holds the views of the works grid screen: the title bar, the author's profile header (avatar,
 * counts, honors, follow and block), the sort bar, the empty text and the grid. The screen looks
 * the views up and passes them in; nothing here checks them.
 */
public final class GridBinding {
    public final LinearLayout root;
    public final LinearLayout header;
    public final AvatarView avatar;
    public final TextView backButton;
    public final TextView blockButton;
    public final TextView emptyText;
    public final TextView followButton;
    public final RecyclerView recycler;
    public final LinearLayout contentBox;
    public final HonorStrip honorStrip;
    public final TextView sortButton;
    public final LinearLayout sortBar;
    public final TextView postsView;
    public final TextView followersView;
    public final TextView likesView;
    public final LinearLayout statsRow;
    public final TextView subtitleText;
    public final TextView titleText;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public final AvatarView avatarView; // = avatar (AuthorProfileLoader)
    public final TextView nickView; // = titleText (AuthorProfileLoader)
    /**
     * rankView and nickView both land on titleText, so whichever one is written last decides the
     * title's text.
     */
    public final TextView rankView; // = titleText (AuthorProfileLoader)
    public final TextView displayIdView; // = subtitleText (AuthorProfileLoader)
    public final TextView blockedView; // = blockButton (AuthorProfileLoader)
    public final RecyclerView contentList; // = recycler (WorksPageCoroutine)
    public final RecyclerView grid; // = recycler (MultiDispatchListener)
    public final RecyclerView loadingView; // = recycler (CallbackLambda)
    public final TextView emptyView; // = emptyText (CallbackLambda)
    public final TextView sortMenu; // = sortButton (GridClickListener)

    /**
     * Takes eighteen views in a fixed order, many of one type, so a swapped pair of TextView or
     * LinearLayout arguments still compiles and binds the wrong view; nulls are stored as given.
     */
    public GridBinding(LinearLayout root, LinearLayout header, AvatarView avatar, TextView backButton,
            TextView blockButton, TextView emptyText, TextView followButton, RecyclerView recycler,
            LinearLayout contentBox, HonorStrip honorStrip, TextView sortButton, LinearLayout sortBar,
            TextView postsView, TextView followersView, TextView likesView, LinearLayout statsRow,
            TextView subtitleText, TextView titleText) {
        this.root = root;
        this.header = header;
        this.avatar = avatar;
        this.backButton = backButton;
        this.blockButton = blockButton;
        this.emptyText = emptyText;
        this.followButton = followButton;
        this.recycler = recycler;
        this.contentBox = contentBox;
        this.honorStrip = honorStrip;
        this.sortButton = sortButton;
        this.sortBar = sortBar;
        this.postsView = postsView;
        this.followersView = followersView;
        this.likesView = likesView;
        this.statsRow = statsRow;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        // The aliases read the arguments, not the fields, so their order among these assignments
        // does not matter.
        this.avatarView = avatar;
        this.nickView = titleText;
        this.rankView = titleText;
        this.displayIdView = subtitleText;
        this.blockedView = blockButton;
        this.contentList = recycler;
        this.grid = recycler;
        // loadingView is the grid itself, not a separate view, so showing or hiding it shows or
        // hides the grid.
        this.loadingView = recycler;
        this.emptyView = emptyText;
        this.sortMenu = sortButton;
    }
}
