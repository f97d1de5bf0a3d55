package app.ui

class ReportSubmitter(
    private val request: CommentItem,
    private val notifier: CommentPanel
) {
    /**
     * Every outcome ends in a toast. API errors show their own message and others a fixed one.
     */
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
