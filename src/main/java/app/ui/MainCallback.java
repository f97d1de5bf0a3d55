/*
 * Two-argument callback for the main feed screen; the mode fixed at construction selects one of
 * three jobs. It either attaches a playback listener to a page's player, pushes a new comment
 * count into the feed items, or hides the comment input and opens an author's grid.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import com.dy.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MainCallback extends Lambda implements Function2 {
    public final MainActivity activity;
    public final int mode;

    public MainCallback(MainActivity mainActivity, int mode) {
        super(2);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        MainActivity mainActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                int intValue = ((Number) first).intValue();
                ExoPlayer exoPlayer = (ExoPlayer) second;
                a1.g_2.e("player", exoPlayer);
                // The time is captured here, so the listener receives the moment the player was
                // attached.
                long currentTimeMillis = System.currentTimeMillis();
                exoPlayer.addListener(new PlayerEventListener(mainActivity, intValue, currentTimeMillis, exoPlayer));
                return unit;
            case 1:
                String pid = (String) first;
                int commentCount = ((Number) second).intValue();
                a1.g_2.e("pid", pid);
                int size = mainActivity.feedItems.size();
                // Every item with a matching pid is updated, not only the first, so duplicates in
                // the feed stay in sync.
                for (int i = 0; i < size; i++) {
                    if (a1.g_2.a(((FeedItem) mainActivity.feedItems.get(i)).pid, pid)) {
                        ((FeedItem) mainActivity.feedItems.get(i)).comments = commentCount;
                    }
                }
                // Only the holder at the current index is refreshed, whether or not the changed
                // item is on that page.
                mainActivity.refreshPageHolder(mainActivity.currentIndex);
                return unit;
            default:
                String uid = (String) first;
                String nick = (String) second;
                a1.g_2.e("uid", uid);
                a1.g_2.e("nick", nick);
                CommentSection commentPanel = mainActivity.commentSheet;
                // A missing comment sheet ends in a thrown exception before the input is hidden or
                // the grid is opened.
                if (commentPanel == null) {
                    a1.g_2.h("comments");
                    throw null;
                }
                commentPanel.hideInput();
                mainActivity.openAuthorGrid(uid, nick);
                return unit;
        }
    }
}
