/*
 * Reports the post by pid. Success shows a confirmation toast and a vibration tick. An
 * ApiException goes to handleLoadError, and any other failure shows "举报失败". FeedItemCoroutine runs
 * this as a coroutine body.
 */
package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun reportItem(item: FeedItem, activity: MainActivity) {
    try {
        ApiClient3.reportPost(item.pid)
        activity.showToast("举报成功，管理员会处理")
        activity.vibrateTick()
    } catch (e: ApiException) {
        MainActivity.handleLoadError(activity, e)
    } catch (e: Exception) {
        activity.showToast("举报失败")
    }
}

/** The coroutine that "举报" on a post (DialogClickListener 4) launches: runs [reportItem]. */
class FeedItemCoroutine(
    private val item: FeedItem,
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = reportItem(item, activity)
}
