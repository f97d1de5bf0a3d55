/*
 * Reports one comment by its id through the API and tells the user the outcome with a toast on the
 * comment panel. It runs as a coroutine body through invoke.
 */
package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ReportSubmitter(
    private val request: CommentItem,
    private val notifier: CommentPanel
) : suspend (CoroutineScope) -> Unit {

    /** The form in which "举报" on a comment (DialogClickListener 0) launches it. */
    constructor(request: CommentItem, notifier: CommentPanel, completion: Continuation<*>?) : this(request, notifier)

    override suspend fun invoke(scope: CoroutineScope) = submit()

    suspend fun submit() {
        try {
            ApiClient.instance.reportComment(request.commentId)
            CommentPanel.showToast(notifier, "举报成功，管理员会处理")
        } catch (e: ApiException) {
            CommentPanel.showToast(notifier, e.message)
        } catch (e: Exception) {
            CommentPanel.showToast(notifier, "举报失败")
        }
    }
}
