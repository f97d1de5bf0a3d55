package app.ui

import com.dy.app.MainActivity
import org.json.JSONObject

// 拉黑 / 取消拉黑某作者：提交后把列表里同作者的作品都改成新状态（拉黑时一并取消关注），
// 刷新页面并提示；拉黑且当前正看推荐或最新流时重排。
// 接口报错交给 handleLoadError，其它失败提示「操作失败」。
class BlockUserJob(
    private val item: FeedItem,
    private val blocked: Boolean,
    private val activity: MainActivity,
    private val position: Int,
    private val source: String,
) {
    suspend fun run() {
        try {
            val r = ApiClient3.requestJson(
                "/app/api/block",
                JSONObject().put("uid", item.authorUid).put("blocked", blocked)
            ) as JSONObject
            // The server's value wins. The requested state is used only when the reply lacks
            // "blocked".
            val nowBlocked = r.optBoolean("blocked", blocked)
            // Every loaded item by the same author changes, not just the tapped one.
            for (i in activity.feedItems) {
                if (i.authorUid == item.authorUid) {
                    i.blocked = nowBlocked
                    if (nowBlocked) i.followed = false
                }
            }
            activity.refreshPageHolder(position)
            activity.showToast(if (nowBlocked) "已拉黑，推荐和最新流不再显示他的作品" else "已取消拉黑")
            activity.vibrateTick()
            // Resets only if the user is still on the source the block came from.
            if (nowBlocked && (source == "rec" || source == "latest") && activity.feedSource == source) {
                activity.resetFeed()
            }
        } catch (e: ApiException) {
            activity.handleLoadError(e)
        } catch (e: Exception) {
            activity.showToast("操作失败")
        }
    }
}
