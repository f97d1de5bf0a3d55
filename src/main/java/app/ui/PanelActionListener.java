/*
 * Forwards a tap on one of a feed item's controls to a callback held by FeedAdapter2, passing the
 * item's position and the FeedItem. The mode fixed at construction picks the callback. Modes 0, 1
 * and 2 all go to onLikeClick; 3 goes to reply, 4 to comment, 5 to views, 6 to share, 7 to unlock
 * and 8 to more. Any other value goes to onMuteClick.
 */
package app.ui;

import android.view.View;

public final class PanelActionListener implements View.OnClickListener {
    public final int mode;
    public final FeedAdapter2 panel;
    public final int index;
    public final FeedItem item;

    /**
     * Mind the argument order: the position comes second and the mode comes last.
     */
    public PanelActionListener(FeedAdapter2 feedAdapter2, int n, FeedItem feedItem, int n2) {
        this.mode = n2;
        this.panel = feedAdapter2;
        this.index = n;
        this.item = feedItem;
    }

    @Override
    public final void onClick(View view) {
        // The position is boxed once here so the same Integer can be passed to whichever callback
        // runs.
        Integer position = this.index;
        switch (this.mode) {
            case 0: {
                this.panel.onLikeClick.invoke(position, this.item);
                return;
            }
            case 1: {
                this.panel.onLikeClick.invoke(position, this.item);
                return;
            }
            case 2: {
                this.panel.onLikeClick.invoke(position, this.item);
                return;
            }
            case 3: {
                this.panel.onReplyClick.invoke(position, this.item);
                return;
            }
            case 4: {
                this.panel.onCommentClick.invoke(position, this.item);
                return;
            }
            case 5: {
                this.panel.onViewsClick.invoke(position, this.item);
                return;
            }
            case 6: {
                this.panel.onShareClick.invoke(position, this.item);
                return;
            }
            case 7: {
                this.panel.onUnlockClick.invoke(position, this.item);
                return;
            }
            case 8: {
                this.panel.onMoreClick.invoke(position, this.item);
                return;
            }
            default: {
                this.panel.onMuteClick.invoke(position, this.item);
                return;
            }
        }
    }
}
