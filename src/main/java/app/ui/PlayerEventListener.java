/*
 * Player listener for one page of MainActivity's feed, created with that page's position and
 * player. Most reactions apply only while the position equals activity.currentIndex. When playback
 * ends, a preview item shows a hint; otherwise, if a series id is present, the next episode plays.
 * When the player is ready it may seek to a stored resume point. On errors it retries a
 * suppressed-URL item once, reloads the card on HTTP 410 or 403, and otherwise shows a toast. Size
 * changes classify the video as landscape and rebind the card's visibility. A missing adapter,
 * pool or binding ends in a thrown exception.
 */
package app.ui;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.MainActivity;

import app.binding.PlayerBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

public final class PlayerEventListener implements Player.Listener {
    public final MainActivity activity;
    public final int position;
    public final ExoPlayer player;

    public PlayerEventListener(MainActivity activity, int position, long startMs, ExoPlayer player) {
        super();
        this.activity = activity;
        this.position = position;
        this.player = player;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        MainActivity activity = this.activity;
        // 4 is Player.STATE_ENDED. Players of pages other than the current one are ignored here,
        // so a neighbouring page ending does not show a hint or advance the episode.
        if (state == 4) {
            if (this.position == activity.currentIndex) {
                FeedAdapter2 adapter = activity.feedAdapter;
                if (adapter != null) {
                    FeedItem item = adapter.getItem(this.position);
                    // Preview items stop at their end with a hint and never advance to the next
                    // episode.
                    if (item != null && item.preview) {
                        FeedAdapter2 currentAdapter = activity.feedAdapter;
                        if (currentAdapter != null) {
                            currentAdapter.showPreviewHint(this.position, true);
                        } else {
                            a1.g_2.h("adapter");
                            throw null;
                        }
                    } else if (activity.hasSeriesId()) {
                        SeriesPanel series = activity.seriesController;
                        if (series != null) {
                            series.playNextEpisode();
                        }
                    }
                } else {
                    a1.g_2.h("adapter");
                    throw null;
                }
            }
        }

        // 3 is Player.STATE_READY. It can be reported more than once, for example after buffering,
        // and each time the series controller is asked again.
        if (state == 3) {
            if (this.position == activity.currentIndex) {
                FeedAdapter2 adapter = activity.feedAdapter;
                if (adapter != null) {
                    FeedItem item = adapter.getItem(this.position);
                    if (item != null) {
                        SeriesPanel series = activity.seriesController;
                        if (series != null) {
                            ExoPlayer player = this.player;
                            // getDuration can be C.TIME_UNSET while the duration is unknown. A
                            // seek happens only when the controller returns a non-null position.
                            Number resumeMs = series.takeResumeMs(item.pid, player.getDuration());
                            if (resumeMs != null) {
                                player.seekTo(resumeMs.longValue());
                            }
                        }
                    }
                } else {
                    a1.g_2.h("adapter");
                    throw null;
                }
            }

            System.currentTimeMillis();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        a1.g_2.e("error", error);
        MainActivity activity = this.activity;
        FeedAdapter2 adapter = activity.feedAdapter;
        if (adapter != null) {
            FeedItem item = adapter.getItem(this.position);
            // Retries at most once per item. For example, the first error on an item with
            // urlSuppressed true and retried false replays it. A second error finds retried true
            // and falls through to the HTTP check below.
            if (item != null && item.urlSuppressed && !item.preview && !item.retried) {
                // The flag is set before the replay, so even the early return for a null URL
                // counts as the one retry.
                item.retried = true;
                PlayerPool pool = activity.playerPool;
                if (pool != null) {
                    Player current = pool.getPlayer(this.position);
                    // If the pool has no player for this position, the replay starts from 0 ms.
                    long positionMs = 0;
                    if (current != null) {
                        positionMs = current.getCurrentPosition();
                    }
                    String url = item.getPlayUrl();
                    if (url == null) {
                        return;
                    }
                    PlayerPool currentPool = activity.playerPool;
                    if (currentPool != null) {
                        currentPool.playAt(url, this.position, positionMs);
                    } else {
                        a1.g_2.h("pool");
                        throw null;
                    }
                } else {
                    a1.g_2.h("pool");
                    throw null;
                }

            } else {
                Throwable cause = error.getCause();
                HttpDataSource.InvalidResponseCodeException httpError;
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    httpError = (HttpDataSource.InvalidResponseCodeException) cause;
                } else {
                    httpError = null;
                }

                // Only a cause of InvalidResponseCodeException with code 410 or 403 leads to a
                // reload. Any other cause, including one that is not an HTTP error, shows the
                // load-failed toast.
                boolean gone = false;
                if (httpError != null && httpError.responseCode == 410) {
                    gone = true;
                }

                if (!gone && !(httpError != null && httpError.responseCode == 403)) {
                    activity.showToast("\u8fd9\u6761\u7247\u5b50\u52a0\u8f7d\u5931\u8d25\u4e86");
                    return;
                }

                FeedAdapter2 reloadAdapter = activity.feedAdapter;
                if (reloadAdapter != null) {
                    FeedItem reloadItem = reloadAdapter.getItem(this.position);
                    if (reloadItem != null) {
                        // CardReloader runs in the activity's lifecycleScope, so it is cancelled
                        // if the activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CardReloader(reloadItem, activity, this.position, null));
                        return;
                    }

                    return;
                }

                a1.g_2.h("adapter");
                throw null;
            }

        } else {
            a1.g_2.h("adapter");
            throw null;
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        System.currentTimeMillis();
        MainActivity activity = this.activity;
        activity.getClass();
        if (this.position == activity.currentIndex) {
            // When the current page renders its first frame, hintShown is cleared.
            activity.hintShown = false;
        }

    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        a1.g_2.e("size", size);
        int width = size.width;
        int height = size.height;
        MainActivity activity = this.activity;
        activity.getClass();
        // A width or height of 0 means the size is not known yet, so nothing changes.
        if (width > 0 && height > 0) {
            PlayerBinding binding = activity.binding;
            if (binding != null) {
                // Rebinding works only if the pager's first child is a RecyclerView. Otherwise the
                // method returns without any update.
                View child = binding.pager.getChildAt(0);
                RecyclerView recycler = null;
                if (child instanceof RecyclerView) {
                    recycler = (RecyclerView) child;
                }

                if (recycler != null) {
                    FeedAdapter2 adapter = activity.feedAdapter;
                    if (adapter != null) {
                        boolean landscape;
                        // The aspect ratio decides landscape: 1920x1080 gives 1.78 (landscape),
                        // 1200x1000 gives exactly 1.2 (landscape), and 1080x1080 gives 1.0 (not
                        // landscape).
                        if (((float) width) / (float) height >= 1.2f) {
                            landscape = true;
                        } else {
                            landscape = false;
                        }

                        // getOrNull returns null for a position outside the list, so an
                        // out-of-range page is skipped instead of throwing.
                        FeedItem item = (FeedItem) CollectionsKt.getOrNull(adapter.items, this.position);
                        if (item != null) {
                            // The card is rebound only when the stored value differs from the new
                            // one, so repeated size reports with the same shape do no work.
                            if (!a1.g_2.a(item.pendingState, landscape)) {
                                item.pendingState = landscape;
                                RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(this.position);
                                ItemViewHolder3 itemHolder = null;
                                if (holder instanceof ItemViewHolder3) {
                                    itemHolder = (ItemViewHolder3) holder;
                                }

                                // If the card is off screen or is another holder type, only the
                                // item's stored value is updated.
                                if (itemHolder != null) {
                                    adapter.bindVisibility(itemHolder.binding, item);
                                }

                            }
                        }

                        return;
                    }

                    a1.g_2.h("adapter");
                    throw null;
                }

                return;
            }

            a1.g_2.h("b");
            throw null;
        }

    }
}
