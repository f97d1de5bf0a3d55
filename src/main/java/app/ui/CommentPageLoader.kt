/*
 * Fetches one page of comments for the query at the section's current offset and merges it into
 * the shared CommentSection state. That state covers the offset, the more-pages flag, the count,
 * the posting permission, the footer and the rows, after which the adapter and the empty/list
 * visibility are updated. An invalid token clears stored data and finishes the activity, and other
 * failures may show a toast. The loading flag is cleared in finally on every path.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

class CommentPageLoader(
    private val query: String,
    private val state: CommentSection
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The offset is read before the request, so the next page continues after the items
            // counted below.
            val response = ApiClient.instance.fetchComments(query, state.offset)
            val binding = state.binding
            // A newer query replaced this one while loading
            if (query != state.cursor) {
                return
            }
            val items = response.optJSONArray("items")
            val parsed = ArrayList<CommentItem>()
            // A missing "items" array gives zero iterations, and entries that are not objects are
            // skipped. The offset therefore grows by the parsed count: 20 entries with 2
            // non-objects advance it by 18.
            val count = items?.length() ?: 0
            for (index in 0 until count) {
                items?.optJSONObject(index)?.let { parsed.add(CommentItem(it)) }
            }
            state.offset += parsed.size
            state.hasMore = response.optBoolean("hasMore", false)
            // When "total" is absent, the previous count is kept.
            state.commentCount = response.optInt("total", state.commentCount)
            state.updateCount()
            state.canComment = response.optBoolean("canPost", false)
            CommentSection.updateFooter(
                state,
                response.optBoolean("enabled", true),
                response.optString("tier")
            )

            val rows = state.rows
            // The row count is captured before the replies are added, so the notified range covers
            // only the appended rows: 10 rows before and 14 after gives
            // notifyItemRangeInserted(10, 4).
            val startIndex = rows.size
            parsed.forEach { item ->
                CommentSection.addReplies(state, item)
            }
            state.adapter.notifyItemRangeInserted(startIndex, rows.size - startIndex)

            val empty = rows.isEmpty()
            // 0 and 8 are View.VISIBLE and View.GONE: the empty text shows only when no rows exist,
            // the list otherwise.
            binding.emptyView.visibility = if (empty) 0 else 8
            binding.list.visibility = if (!empty) 0 else 8
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) {
                // Session is no longer valid: drop stored data and close the screen
                ExposureTracker.reset()
                app.common.Session.prefs.edit().clear().apply()
                state.activity.finish()
            } else {
                CommentSection.showToast(state, e.message)
            }
        } catch (_: Exception) {
            // Generic failures show a toast only while no rows are displayed, so an error after
            // earlier pages stays silent.
            if (state.rows.isEmpty()) {
                CommentSection.showToast(state, "评论加载失败")
            }
        } finally {
            state.loading = false
        }
    }
}
