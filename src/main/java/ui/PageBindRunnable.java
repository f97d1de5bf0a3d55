package ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FeedAdapter2;

import com.dy.app.MainActivity;

/**
 * Posted by MainActivity.activatePage: once the pager has laid out the page at position, its
 * player is attached to that page's view again (a page that was not laid out yet when the page
 * was activated had nothing to attach to).
 */
public final class PageBindRunnable implements Runnable {
    public final MainActivity activity;
    public final RecyclerView recyclerView;
    public final int position;
    public final int kind;

    public PageBindRunnable(MainActivity activity, RecyclerView recyclerView, int position, int kind) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FeedAdapter2 adapter = this.activity.feedAdapter;
        if (adapter != null) {
            adapter.attachPlayer(this.recyclerView, this.position, true);
        }
    }
}
