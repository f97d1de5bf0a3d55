/*
 * Moves the given favorite items to the named folder through the API, then reloads the grid from
 * its first page. On success it resets paging, clears the list, tells the adapter those rows were
 * removed and loads the next page. On failure it toasts the API's message or a generic text and
 * leaves the list as it was.
 */
package app.ui

import com.dy.app.GridActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MoveItemsTask(
    private val name: String,
    private val items: ArrayList<Any?>,
    private val activity: GridActivity,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new MoveItemsTask(..., null)).
    constructor(name: String, items: ArrayList<Any?>, activity: GridActivity, completion: Continuation<*>?) : this(name, items, activity)

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val msg: String?
        try {
            // An empty selection sends the single value "default" to the API instead of an empty
            // list.
            ApiClient.getInstance().moveFavorites(name, if (items.isEmpty()) listOf("default") else items)
            val s1 = if (items.isEmpty()) "已放回默认收藏夹" else "已移动"
            activity.showToast(s1)
            activity.pageOffset = 0
            activity.hasMore = true
            val list = activity.items
            // The size is read before clear() so that notifyItemRangeRemoved covers exactly the
            // rows that were dropped.
            val size = list.size
            list.clear()
            val adapter = activity.adapter
            adapter.notifyItemRangeRemoved(0, size)
            activity.loadNextPage()
            return
        } catch (e: ApiException) {
            msg = e.message
        } catch (e: Exception) {
            msg = "移动失败"
        }
        activity.showToast(msg)
    }
}
