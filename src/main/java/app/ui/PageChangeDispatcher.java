package app.ui;

import com.dy.app.MainActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import runtime.Checks;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

/**
 * Two modes in one class. kind 1 forwards every event to a list of callbacks, while kind 0 holds a
 * MainActivity and reacts only to page selection. callbacks holds the list or the activity to
 * match.
 */
public final class PageChangeDispatcher extends OnPageChangeCallback {
    public final int kind;
    public final Object callbacks;

    /* Library copy, served by androidx.viewpager2.widget.CompositeOnPageChangeCallback (kind 1: constructor):
    public PageChangeDispatcher() {
        super();
        this.kind = 1;
        // Starts with room for three callbacks, and the list grows as needed.
        this.callbacks = new ArrayList<>(3);
    }
    */

    public PageChangeDispatcher(MainActivity mainActivity) {
        super();
        this.kind = 0;
        this.callbacks = mainActivity;
    }

    /* Library copy, served by androidx.viewpager2.widget.CompositeOnPageChangeCallback (kind 1: onPageScrollStateChanged, onPageScrolled):
    @Override
    public void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 1:
                try {
                    // The list must not change during dispatch. The fail-fast iterator's error is
                    // rethrown as IllegalStateException.
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) this.callbacks) {
                        callback.onPageScrollStateChanged(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        switch (this.kind) {
            case 1:
                try {
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) this.callbacks) {
                        callback.onPageScrolled(i, f, i2);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }
    */

    @Override
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.callbacks;
                // Saved before currentIndex moves, so the position is stored for the page being
                // left.
                mainActivity.savePlaybackPosition();
                mainActivity.currentIndex = i;
                FeedAdapter2 feedAdapter2 = mainActivity.feedAdapter;
                if (feedAdapter2 == null) {
                    Checks.throwUninitialized("adapter");
                    throw null;
                }
                feedAdapter2.showPreviewHint(i, false);
                FeedAdapter2 feedAdapter22 = mainActivity.feedAdapter;
                if (feedAdapter22 == null) {
                    Checks.throwUninitialized("adapter");
                    throw null;
                }
                // On the footer page all players are paused and no page is activated.
                if (feedAdapter22.isFooterPosition(i)) {
                    PlayerPool playerPool = mainActivity.playerPool;
                    if (playerPool != null) {
                        playerPool.pauseAll();
                        return;
                    } else {
                        Checks.throwUninitialized("pool");
                        throw null;
                    }
                }
                mainActivity.activatePage(i);
                // load more when close to the end of the feed
                if (i >= mainActivity.feedItems.size() - 3) {
                    mainActivity.loadFeedPage("");
                    return;
                }
                return;
            /* Library copy, served by androidx.viewpager2.widget.CompositeOnPageChangeCallback (kind 1: onPageSelected):
            default:
                try {
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) this.callbacks) {
                        callback.onPageSelected(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            */
        }
    }
}
