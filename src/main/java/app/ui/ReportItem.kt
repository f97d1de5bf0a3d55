package app.ui

import com.dy.app.MainActivity

suspend fun reportItem(item: FeedItem, activity: MainActivity) {
    try {
        ApiClient3.reportPost(item.pid)
        activity.showToast("举报成功，管理员会处理")
        // Vibrates only after a successful report. ApiException goes to handleLoadError.
        activity.vibrateTick()
    } catch (e: ApiException) {
        activity.handleLoadError(e)
    } catch (e: Exception) {
        activity.showToast("举报失败")
    }
}
