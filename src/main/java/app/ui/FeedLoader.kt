/*
 * Runs one feed fetch with the activity's current source, query, sort and key, then merges the
 * returned items into the adapter and updates paging state, counters and the visible page. The
 * generation given at construction is compared with the activity's loadGeneration after the fetch,
 * in each error path and in finally, so only the latest load changes anything. Errors are split
 * into token, guest-session and other API failures, plus generic network failures. The finally
 * block clears the loading flag and sets the loading bar.
 */
package app.ui

import app.common.Session
import android.view.View
import com.dy.app.MainActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads one feed page: fetches it, merges the new items into the adapter and handles errors.
 * Results and errors of a load whose [generation] is no longer current are dropped.
 */
class FeedLoader(
    private val generation: Int,
    private val activity: MainActivity,
    /** Query used instead of the activity's own one; empty keeps the activity's query. */
    private val category: String,
) : suspend (CoroutineScope) -> Unit {

    /** The form in which MainActivity launches a load: the continuation slot is always null. */
    constructor(generation: Int, completion: Continuation<*>?, activity: MainActivity, category: String) :
        this(generation, activity, category)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            // The page size is 24 only while a preview is active, otherwise 0, and a start pid is
            // sent only when a series id is set.
            val result = ApiClient.instance.fetchFeed(
                src = activity.feedSource, offset = activity.fetchOffset,
                q = category.ifEmpty { activity.feedQuery },
                sort = activity.feedSort,
                n = if (activity.hasActivePreview()) 24 else 0,
                kind = activity.feedKind,
                startPid = if (activity.hasSeriesId()) activity.pendingPid else "",
                st = activity.feedKey,
            )
            if (generation != activity.loadGeneration) return
            // Takes the server's next offset unless it moved backwards. For example, with offset
            // 20, nextOffset 40 gives 40, while nextOffset 0 and 10 items gives 30.
            activity.fetchOffset = result.nextOffset.takeIf { it >= activity.fetchOffset }
                ?: (activity.fetchOffset + result.items.size)
            activity.hasMoreFlag = result.hasMore
            val wasEmpty = activity.feedItems.isEmpty()
            // Seeded with the pids already shown, so add() skips both items already in the feed
            // and duplicates within this page.
            val known = activity.feedItems.mapTo(HashSet()) { it.pid }
            val toInsert = ArrayList<FeedItem>()
            for (item in result.items) {
                if (!known.add(item.pid)) continue
                if (activity.feedSource == "rec") {
                    // Recommendations skip items already in the watch history
                    WatchHistory.loadHistory()
                    if (WatchHistory.history.containsKey(item.pid)) continue
                }
                toInsert.add(item)
            }
            activity.feedAdapter.addItems(toInsert)
            MainActivity.bindWeeklyRank(activity, result)
            // The footer appears only for a walled, non-member feed with no further pages.
            val showNewBanner = result.walled && !result.member && !result.hasMore
            activity.feedAdapter.updateCounts(
                total = result.total, unlocked = result.visible,
                showFooter = showNewBanner,
            )
            if (activity.hasActivePreview()) {
                MainActivity.advanceToPlayable(activity, result)
            } else if (wasEmpty) {
                // On a first load, page 0 is activated only if at least one item was actually
                // inserted.
                if (toInsert.isNotEmpty()) activity.activatePage(0)
            }
            // If every item was filtered out but more pages exist, the next page is queued on the
            // pager. The empty state shows only when the feed is not walled or the user is a
            // member.
            if (activity.feedItems.isEmpty() && activity.hasMoreFlag) {
                activity.binding.pager.post { activity.loadFeedPage("") }
            } else if (activity.feedItems.isEmpty() && (!result.walled || result.member)) {
                MainActivity.showEmptyState(activity)
            }
        } catch (e: ApiException) {
            if (generation != activity.loadGeneration) return
            e.message
            when {
                e.isTokenInvalid() -> {
                    ExposureTracker.reset()
                    Session.prefs.edit().clear().apply()
                    activity.redirectToAuth()
                }
                // A 401 with guest_invalid restarts the guest session on the UI thread instead of
                // showing an error.
                e.code == 401 && e.errorCode == "guest_invalid" -> {
                    activity.binding.pager.post { activity.loadGuestSession(true) }
                }
                else -> {
                    if (activity.feedItems.isEmpty()) {
                        MainActivity.showMessageState(activity, e.message ?: "加载失败")
                    } else {
                        activity.showToast(e.message)
                    }
                }
            }
        } catch (t: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of showing a network error.
            if (t is CancellationException) throw t
            if (generation != activity.loadGeneration) return
            t.message
            if (activity.feedItems.isEmpty()) MainActivity.showMessageState(activity, "网络开小差了")
            else activity.showToast("网络开小差了")
        } finally {
            // A superseded load returns here, so it neither touches the UI nor rethrows
            if (generation != activity.loadGeneration) return
            activity.loading = false
            // The bar stays visible only while a preview is active and more pages remain.
            activity.binding.loadingBar.visibility =
                if (activity.hasActivePreview() && activity.hasMoreFlag) View.VISIBLE else View.GONE
        }
    }
}
