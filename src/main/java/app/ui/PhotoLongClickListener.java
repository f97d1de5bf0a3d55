package app.ui;

import android.view.View;

import a1.g_2;

/**
 * Long-press handler for a feed item. Both action values pass position and item to the adapter's
 * onBoostClick.
 */
public final class PhotoLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final FeedAdapter2 host;
    public final VideoItem item;
    public final int position;

    public PhotoLongClickListener(FeedAdapter2 host, int position, VideoItem item, int action) {
        this.action = action;
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0: {
                FeedAdapter2 adapter = this.host;
                g_2.e("this$0", adapter);
                VideoItem videoItem = this.item;
                g_2.e("$p", videoItem);
                adapter.onBoostClick.invoke(Integer.valueOf(this.position), videoItem);
                // Returning true consumes the press, so it is not also delivered as a click.
                return true;
            }
            default: {
                FeedAdapter2 adapter = this.host;
                g_2.e("this$0", adapter);
                VideoItem videoItem = this.item;
                g_2.e("$p", videoItem);
                adapter.onBoostClick.invoke(Integer.valueOf(this.position), videoItem);
                return true;
            }
        }
    }
}
