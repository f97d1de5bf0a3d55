/*
 * Fetches the replies to one comment and splices them into a comment section's row list, in place
 * of the rows already shown for that comment, then redraws the whole adapter.
 * CommentRepliesLoadContinuation wraps the call as a coroutine body that takes a CoroutineScope,
 * so its invoke only forwards the three captured values.
 */
package app.ui

import android.annotation.SuppressLint
import java.net.URLEncoder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@SuppressLint("NotifyDataSetChanged")
suspend fun CommentRepliesLoad(parent: CommentItem, rowIndex: Int, section: CommentSection) {
        try {
            // The comment id is URL-encoded because it sits inside the path.
            val json = ApiClient.instance.getJson(
                "/app/api/comment/${URLEncoder.encode(parent.commentId, "UTF-8")}/replies"
            )
            val items = json.optJSONArray("items")
            val replies = ArrayList<CommentItem>()
            // A missing items array counts as zero entries, and entries that are not JSON objects
            // are skipped, so replies can be shorter than the array.
            for (i in 0 until (items?.length() ?: 0)) {
                items?.optJSONObject(i)?.let { replies.add(CommentItem(it)) }
            }
            val rows = section.rows
            // Find the run of reply rows already shown for this comment and replace it.
            var start = rowIndex
            // A row counts as a reply only if its kind is 1 and it points at this same CommentItem
            // instance; an equal but distinct object stops the walk.
            while (start > 0) {
                val r = rows[start - 1]
                if (r.kind != 1 || r.parentComment !== parent) break
                start--
            }
            var end = rowIndex
            while (end < rows.size - 1) {
                val r = rows[end + 1]
                if (r.kind != 1 || r.parentComment !== parent) break
                end++
            }
            // Example: with rowIndex 3 and reply rows at 1 and 2 for this parent, start becomes 1
            // and end stays 3, so rows 3, 2 and 1 are removed. Going from the highest index down
            // keeps the lower indices valid, and the row at rowIndex is removed whatever its kind.
            for (i in end downTo start) {
                rows.removeAt(i)
            }
            rows.addAll(start, replies.map { CommentRow(it, parent, 1) })
            section.adapter.notifyDataSetChanged()
        } catch (_: Exception) {
            CommentSection.showToast(section, "展开失败")
        }
    }

/** The coroutine that "展开 N 条回复" (ItemClickListener 0) launches: runs [CommentRepliesLoad]. */
class CommentRepliesLoadContinuation(
    private val parent: CommentItem,
    private val rowIndex: Int,
    private val section: CommentSection,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CommentRepliesLoad(parent, rowIndex, section)
}
