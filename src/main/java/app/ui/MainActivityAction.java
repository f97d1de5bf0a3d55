/*
 * A one-argument function object whose behaviour depends on the mode chosen at construction,
 * always acting on the given MainActivity. Mode 0 turns a dp count into pixels. Mode 1 seeks the
 * current player in the activity's player pool. Mode 2 wraps a retry callback and opens the rename
 * dialog. Any other mode merges a map of view counts into the feed items and refreshes the rows
 * that are on screen. Every mode except 0 returns Unit.
 */
package app.ui;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MainActivityAction extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Multiplies by the display density and truncates toward zero: 10 at density 2.75
                // gives 27.5, which is returned as 27.
                return Integer.valueOf((int) (((Number) value).intValue() * mainActivity.getResources().getDisplayMetrics().density));
            case 1:
                long longValue = ((Number) value).longValue();
                PlayerPool playerPool = mainActivity.playerPool;
                if (playerPool == null) {
                    a1.g_2.h("pool");
                    throw null;
                }
                // Only the player at currentIndex is moved; if the pool has no player there, the
                // position is dropped without an error.
                Player player = playerPool.getPlayer(mainActivity.currentIndex);
                if (player != null) {
                    player.seekTo(longValue);
                }
                return unit;
            case 2:
                Function0 retry = (Function0) value;
                a1.g_2.e("retry", retry);
                // The dialog gets the retry function wrapped in a GuardedAction built with
                // argument 1, not the bare function.
                GuardedAction guardedAction = new GuardedAction(retry, 1);
                mainActivity.showRenameDialog(guardedAction);
                return unit;
            default:
                // The map is looked up by each item's pid. An empty map returns at once without
                // touching the list or the adapter.
                Map map = (Map) value;
                a1.g_2.e("views", map);
                mainActivity.getClass();
                if (!map.isEmpty()) {
                    ArrayList list = mainActivity.feedItems;
                    int size = list.size();
                    for (int position = 0; position < size; position++) {
                        // Items whose pid has no entry in the map keep their current count.
                        Integer views = (Integer) map.get(((FeedItem) list.get(position)).pid);
                        if (views != null) {
                            int intValue = views.intValue();
                            // Counts only move upward. A stored 120 becomes 150 when 150 arrives,
                            // but stays 120 when 100 arrives, so a lower report never lowers the
                            // shown number.
                            if (intValue > ((FeedItem) list.get(position)).views) {
                                ((FeedItem) list.get(position)).views = intValue;
                                FeedAdapter2 feedAdapter2 = mainActivity.feedAdapter;
                                if (feedAdapter2 != null) {
                                    RecyclerView recyclerView = feedAdapter2.recyclerView;
                                    if (recyclerView != null) {
                                        // findViewHolderForAdapterPosition returns null for rows
                                        // that are not laid out, so only visible rows have their
                                        // text rebuilt here.
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ItemViewHolder3 itemViewHolder3 = null;
                                        if (holder instanceof ItemViewHolder3) {
                                            itemViewHolder3 = (ItemViewHolder3) holder;
                                        }
                                        if (itemViewHolder3 != null) {
                                            // The caption comes from the adapter's own list, read
                                            // with getOrNull; if that list is shorter, the update
                                            // is skipped instead of throwing.
                                            FeedItem videoItem = (FeedItem) CollectionsKt.getOrNull(feedAdapter2.items, position);
                                            if (videoItem != null) {
                                                itemViewHolder3.binding.viewCountText.setText(app.util.Captions.buildCaption(videoItem));
                                            }
                                        }
                                    }
                                } else {
                                    a1.g_2.h("adapter");
                                    throw null;
                                }
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
