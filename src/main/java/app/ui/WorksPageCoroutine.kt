/*
 * Fetches the next page of works, either from a favourites folder or from an author, and appends
 * it to the grid activity's list. It then updates the paging, sort and empty-state views.
 * loadWorksPage reads and advances the activity's pageOffset, and its finally block clears
 * loadingMore after both success and failure. WorksPageCoroutine wraps it as a suspend lambda for
 * launching.
 */
package app.ui

import app.common.Session
import android.view.View
import com.dy.app.GridActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadWorksPage(activity: GridActivity) {
    try {
        // Mode "favf" pages a folder without a sort parameter, and any other mode pages the
        // author's works with the current sort; both URL-encode targetId and ask for 24 items.
        val path = if (activity.mode == "favf") {
            "/app/api/fav/folder/${java.net.URLEncoder.encode(activity.targetId, "UTF-8")}/works" +
                "?offset=${activity.pageOffset}&limit=24"
        } else {
            "/app/api/author/${java.net.URLEncoder.encode(activity.targetId, "UTF-8")}/works" +
                "?offset=${activity.pageOffset}&limit=24&sort=${activity.sort}"
        }
        val obj = ApiClient3.getJson(path)

        val arr = obj.optJSONArray("items")
        // Items already held before this page; new ones take indices from start onward, so 24 held
        // plus 10 new gives the range 24 to 33.
        val start = activity.items.size
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val it = arr.optJSONObject(i)
                if (it != null) activity.items.add(it)
            }
        }
        // The offset advances by the raw array length, including null entries skipped above, and a
        // missing array leaves it unchanged.
        activity.pageOffset += arr?.length() ?: 0
        activity.hasMore = obj.optBoolean("hasMore", false)
        val newSort = obj.optString("sort")
        // A server-reported sort replaces the local one only when it is non-empty and different,
        // which keeps the label in sync.
        if (newSort.isNotEmpty() && newSort != activity.sort) {
            activity.sort = newSort
            activity.updateSortLabel()
        }
        // The folder title and count are set only on the first page.
        if (activity.mode == "favf" && start == 0) {
            activity.binding.titleText.text = obj.optString("name", "收藏夹")
            activity.binding.subtitleText.text = "${obj.optInt("total")} 个内容"
        }
        activity.adapter.notifyItemRangeInserted(start, activity.items.size - start)
        // The empty state appears only when nothing has been loaded at all, not when a later page
        // is empty.
        if (activity.items.isEmpty()) {
            activity.binding.emptyText.visibility = View.VISIBLE
            activity.binding.emptyText.text = if (activity.mode == "favf") "这个收藏夹还是空的" else "这位作者还没有作品"
            activity.binding.contentList.visibility = View.GONE
        }
    } catch (e: ApiException) {
        // An invalid token signs the user out and closes the screen
        if (e.isTokenInvalid()) {
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            activity.finish()
        } else if (activity.items.isEmpty()) {
            activity.binding.emptyText.visibility = View.VISIBLE
            activity.binding.emptyText.text = e.message
        }
    } catch (e: Exception) {
        if (activity.items.isEmpty()) {
            activity.binding.emptyText.visibility = View.VISIBLE
            activity.binding.emptyText.text = "网络开小差了"
        }
    } finally {
        activity.loadingMore = false
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new WorksPageCoroutine(..., null)).
 */
class WorksPageCoroutine(private val activity: GridActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadWorksPage(activity)
}
