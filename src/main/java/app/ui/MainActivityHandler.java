/*
 * Routes callbacks bound to a MainActivity receiver by kind. Kind 0 takes an id string and acts on
 * the activity's feed: it either replays or scrolls to a matching item, or throws the feed away
 * and loads it again from that id. Kind 1 takes a FeedItem and opens the author grid with its
 * authorUid and nick. Any other kind returns Unit and does nothing else. Kind 0 reads and
 * overwrites the activity's own fields (feedItems, currentIndex, playerPool, feedAdapter and the
 * paging counters) directly.
 */
package app.ui;

import androidx.media3.common.Player;

import com.dy.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.binding.PlayerBinding;

/**
 * The first six constructor arguments go to FunctionReferenceImpl, which keeps obj as receiver.
 * The extra kind value picks the branch in invoke.
 */
public final class MainActivityHandler extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    public MainActivityHandler(int i, Object obj, Class cls, String str, String str2, int i2, int kind) {
        super(i, obj, cls, str, str2, i2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        // Each case casts the receiver stored by the superclass to MainActivity before using it.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                a1.g_2.e("p0", str);
                MainActivity mainActivity = (MainActivity) receiver;
                mainActivity.dismissPanels();
                // This is a linear search for the first item whose pid equals str. i ends as that
                // item's index, or -1 if none matches. For example, pids [a, b, c] with str b
                // gives 1.
                ArrayList arrayList = mainActivity.feedItems;
                Iterator it = arrayList.iterator();
                int i = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (a1.g_2.a(((FeedItem) it.next()).pid, str)) {
                            break;
                        }
                        i++;
                    } else {
                        i = -1;
                        break;
                    }
                }
                // An item already in the feed is replayed or scrolled to; otherwise the feed reloads from that id.
                if (i >= 0) {
                    // When the match is already the current item, its player is rewound to 0 ms
                    // and playback resumes, since scrolling to the same position would do nothing.
                    int i2 = mainActivity.currentIndex;
                    if (i == i2) {
                        PlayerPool playerPool = mainActivity.playerPool;
                        if (playerPool == null) {
                            a1.g_2.h("pool");
                            throw null;
                        }
                        Player player = playerPool.getPlayer(i2);
                        if (player != null) {
                            player.seekTo(0L);
                        }
                        mainActivity.resumePlayback();
                    } else {
                        mainActivity.scrollToPosition(i);
                    }
                } else {
                    // The reset runs in a fixed order: players are released, then the list and the
                    // adapter are cleared, then the paging fields are zeroed. Nothing still refers
                    // to the old items when loadFeedPage runs.
                    mainActivity.loadGeneration++;
                    mainActivity.loading = false;
                    PlayerPool playerPool2 = mainActivity.playerPool;
                    if (playerPool2 == null) {
                        a1.g_2.h("pool");
                        throw null;
                    }
                    playerPool2.releaseAll();
                    arrayList.clear();
                    FeedAdapter2 itemAdapter = mainActivity.feedAdapter;
                    if (itemAdapter == null) {
                        a1.g_2.h("adapter");
                        throw null;
                    }
                    itemAdapter.clearItems();
                    mainActivity.currentIndex = 0;
                    mainActivity.fetchOffset = 0;
                    mainActivity.hasMoreFlag = true;
                    // feedPid and pendingPid both take the requested id, and pidIndex and
                    // retryCount restart at 0. loadFeedPage is then called with an empty string.
                    mainActivity.feedPid = str;
                    mainActivity.pidIndex = 0;
                    mainActivity.retryCount = 0;
                    mainActivity.pendingPid = str;
                    PlayerBinding playerBinding = mainActivity.binding;
                    if (playerBinding == null) {
                        a1.g_2.h("b");
                        throw null;
                    }
                    // 8 is View.GONE, so the empty view is hidden while the new page loads.
                    playerBinding.emptyView.setVisibility(8);
                    mainActivity.loadFeedPage("");
                }
                return unit;
            case 1:
                FeedItem feedItem = (FeedItem) obj;
                a1.g_2.e("p0", feedItem);
                MainActivity mainActivity2 = (MainActivity) receiver;
                mainActivity2.openAuthorGrid(feedItem.authorUid, feedItem.nick);
                return unit;
            /* Library copy, served by a kotlinx.coroutines function reference taking a Throwable (default: i1.Q_2):
            default:
                ((i1.Q_2) receiver).c((Throwable) obj);
                return unit;
            */
        }
        return unit;
    }
}
