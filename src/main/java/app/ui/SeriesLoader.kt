/*
 * Fetches the next page of the series catalog at the activity's offset and appends only the items
 * whose id is not already listed. The adapter is told about the inserted range, and the offset,
 * the more flag and the more button are updated. Success and failure both reach the finally block.
 * It clears the loading flag, sets the button's enabled state and posts maybeLoadMore. Because
 * loading is cleared before that post, the follow-up check can start the next page.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dy.app.SeriesActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SeriesLoader(private val activity: SeriesActivity) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new SeriesLoader(..., null)).
    constructor(activity: SeriesActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val response = ApiClient3.instance.getJson("/app/api/series?offset=" + this@SeriesLoader.activity.catalogOffset)
            val catalogItems = this@SeriesLoader.activity.catalogItems
            val existingIds = HashSet(catalogItems.map { it.optString("id") })
            val itemsArray = response.optJSONArray("items")
            val jsonItems = if (itemsArray != null) {
                (0 until itemsArray.length()).map { itemsArray.getJSONObject(it) }
            } else {
                emptyList()
            }
            // HashSet.add returns false for an id already present, so duplicates within the page
            // are dropped too. With existing {a,b} and page [b,c,c], only c is added.
            val newItems = jsonItems.filter { existingIds.add(it.optString("id")) }
            // Taken before addAll, so it is the position of the first new row.
            val insertIndex = catalogItems.size
            catalogItems.addAll(newItems)

            val recyclerView = this@SeriesLoader.activity.catalogView!!
            recyclerView.adapter?.notifyItemRangeInserted(insertIndex, newItems.size)

            // Only the first page scrolls the grid back to the top.
            if (insertIndex == 0) {
                (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(0, 0)
            }

            // Without nextOffset the offset advances by the new items only, so offset 20 with 5
            // new items gives 25.
            this@SeriesLoader.activity.catalogOffset = response.optInt("nextOffset", this@SeriesLoader.activity.catalogOffset + newItems.size)
            this@SeriesLoader.activity.canLoadMore = response.optBoolean("hasMore")

            val moreButton = this@SeriesLoader.activity.moreView!!
            moreButton.text = if (catalogItems.isEmpty()) "短剧正在准备中，点击刷新" else "加载更多"
            // The button hides only when items exist and no more remain, so an empty catalog keeps
            // it visible.
            this@SeriesLoader.activity.moreView!!.visibility = if (catalogItems.isNotEmpty() && !this@SeriesLoader.activity.canLoadMore) View.GONE else View.VISIBLE
            if (catalogItems.isEmpty()) {
                this@SeriesLoader.activity.canLoadMore = true
            }
        } catch (error: Exception) {
            this@SeriesLoader.activity.failed = true
            SeriesActivity.handleError(this@SeriesLoader.activity, error)
            this@SeriesLoader.activity.moreView!!.text = "加载失败，点击重试"
        } finally {
            this@SeriesLoader.activity.loading = false
            // After a failure canLoadMore keeps its earlier value, so the retry button is only
            // enabled when it was already true.
            this@SeriesLoader.activity.moreView!!.isEnabled = this@SeriesLoader.activity.canLoadMore
            this@SeriesLoader.activity.catalogView!!.post { SeriesActivity.maybeLoadMore(this@SeriesLoader.activity) }
        }
    }
}
