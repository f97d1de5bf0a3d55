/*
 * Posts a follow toggle for the item's author and sets item.followed from the reply. It then
 * copies that state to every loaded feed item by the same author and refreshes the holder at
 * position. On a failed request, item.followed returns to wasFollowed, and the early returns skip
 * propagation.
 */
package app.ui

import com.dy.app.MainActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 关注/取关请求；成功后同步本地列表状态并刷新
class FollowToggleTask(
    private val item: FeedItem,
    private val wasFollowed: Boolean,
    private val activity: MainActivity,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    /** The form in which the feed's follow button (WorkActionHandler) launches it. */
    constructor(position: Int, item: FeedItem, completion: Continuation<*>?, activity: MainActivity, wasFollowed: Boolean) :
        this(item, wasFollowed, activity, position)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val targetUid = item.authorUid
            val body = ApiClient.instance.requestJson(
                "/app/api/follow",
                JSONObject().put("uid", targetUid),
            )
            // If the reply lacks "followed", the toggle is assumed to have worked: with
            // wasFollowed false, the item becomes followed.
            item.followed = body.optBoolean("followed", !wasFollowed)
            activity.showToast(
                if (item.followed) "已关注 @${item.nick}"
                else "已取消关注"
            )
        } catch (e: app.ui.ApiException) {
            item.followed = wasFollowed
            activity.refreshPageHolder(position)
            MainActivity.handleLoadError(activity, e)
            return
        } catch (e: Exception) {
            item.followed = wasFollowed
            activity.refreshPageHolder(position)
            activity.showToast("网络开小差了")
            return
        }
        // The second phase runs only after a successful request, and the toast has already been
        // shown by this point.
        val list = activity.feedItems
        try {
            for (i in 0 until list.size) {
                // The match is on authorUid, so the clicked item is included and other posts by
                // that author are updated too.
                if (list[i].authorUid == item.authorUid) {
                    list[i].followed = item.followed
                }
            }
            // Only the holder at position is redrawn here, and the other updated entries show
            // their state when they are next bound.
            activity.refreshPageHolder(position)
        } catch (e: app.ui.ApiException) {
            // If this phase throws, item is set back to wasFollowed and refreshed again.
            item.followed = wasFollowed
            activity.refreshPageHolder(position)
            MainActivity.handleLoadError(activity, e)
        } catch (e: Exception) {
            item.followed = wasFollowed
            activity.refreshPageHolder(position)
            activity.showToast("网络开小差了")
        }
    }
}
