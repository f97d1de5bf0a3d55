/*
 * Fetches one page of search results for the activity's current query, appends only items whose
 * pid is not already listed, and updates the paging offset, end-of-results flag and empty-state
 * views. Each job carries the search generation it was started for (requestPage) and compares it
 * with activity.searchId after the fetch, so a response for an outdated query is dropped. An
 * invalid token wipes the session and closes the screen, other failures show a toast, and only the
 * job that still matches the current search clears the searching flag.
 */
package app.ui

import app.common.Session
import android.view.View
import android.widget.Toast
import com.dy.app.SearchActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SearchJob(
    private val activity: SearchActivity,
    private val query: String,
    private val requestPage: Int,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new SearchJob(..., null)).
    constructor(activity: SearchActivity, query: String, requestPage: Int, completion: Continuation<*>?) : this(activity, query, requestPage)

    /**
     * The function-type entry point ignores the scope and runs the same body, so the job can be
     * passed directly to a coroutine launcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val response =
                ApiClient3.fetchFeed(
                    src = "search",
                    q = query,
                    offset = activity.resultPage,
                    sort = activity.sort,
                    n = 24,
                    kind = activity.kind,
                )
            // 查询已变化，丢弃过期响应。
            if (requestPage != activity.searchId) return
            val list = activity.resultItems
            val start = list.size
            // HashSet.add returns false for a pid already present, so the filter drops both items
            // already shown and repeats within this response; with listed pids {1,2} and a
            // response of {2,3,3}, only one 3 is added.
            val seen = list.mapTo(HashSet()) { it.pid }
            list.addAll(response.items.filter { seen.add(it.pid) })
            val next = response.nextOffset
            // A nextOffset that goes backwards (for example 0 while resultPage is 48) is not
            // trusted; the offset then advances by the raw item count to 72, even if some of those
            // items were duplicates.
            activity.resultPage =
                if (next < activity.resultPage) activity.resultPage + response.items.size else next
            activity.exhausted = !response.hasMore
            // The range starts at the old size and spans only the appended rows, which can be
            // zero.
            activity.resultAdapter.notifyItemRangeInserted(start, list.size - start)
            if (list.isEmpty()) {
                activity.searchBinding.recyclerView.visibility = View.GONE
                activity.searchBinding.emptyLayout.visibility = View.VISIBLE
                if (response.walled && !response.member) {
                    activity.searchBinding.emptyText.text =
                        "搜到了 ${response.total} 条「$query」相关的作品，\n但免费额度已经用完，现在一条都放不出来。"
                    activity.searchBinding.emptyAction.visibility = View.VISIBLE
                } else {
                    activity.searchBinding.emptyText.text =
                        when {
                            activity.kind.isNotEmpty() -> "「$query」在这个分类下没有作品，\n换个页签看看"
                            else -> "没搜到「$query」相关的作品"
                        }
                }
            } else if (start == 0 && response.walled && !response.member && response.total > response.visible) {
                // Only after the first page (start == 0) and only when the wall hides part of the
                // total, e.g. total 30 and visible 10 gives "还有 20 条".
                Toast.makeText(
                    activity,
                    "还有 ${response.total - response.visible} 条要开通会员才能看",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
            } else {
                Toast.makeText(activity, e.message ?: "出错了", Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
            // Unlike the ApiException branch, generic failures stay silent once a newer search has
            // started.
            if (requestPage == activity.searchId) {
                Toast.makeText(activity, "网络开小差了", Toast.LENGTH_SHORT).show()
            }
        } finally {
            if (requestPage == activity.searchId) activity.searching = false
        }
    }
}
