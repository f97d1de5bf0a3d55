/*
 * Fetches an author profile for targetId and fills the activity's header views, counts, rank
 * colour and honor strip. It then stores nick, isMe, followed and blocked on the activity, and
 * updateFollowButton runs last so it sees them. The class lets a launcher start the extension as a
 * coroutine body. Any exception is swallowed, so views already set when a failure hits keep their
 * new values.
 */
package app.ui

import android.view.View
import app.ui.PhotoHelper.formatCount
import androidx.lifecycle.lifecycleScope
import com.dy.app.GridActivity
import java.net.URLEncoder
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun GridActivity.AuthorProfileLoader() {
    try {
        // targetId is URL-encoded so it stays a single path segment.
        val p: JSONObject = ApiClient3.getJson("/app/api/author/" + URLEncoder.encode(targetId, "UTF-8"))
        val b = this.b
        b.nickView.text = p.optString("nick", "匿名")
        b.displayIdView.text = "@" + p.optString("displayId", targetId)
        b.avatarView.setUser(p.optString("avatar"), p.optString("nick"), lifecycleScope)
        b.header.visibility = View.VISIBLE
        b.postsView.text = formatCount(p.optInt("posts"))
        b.followersView.text = formatCount(p.optInt("followers"))
        b.likesView.text = formatCount(p.optInt("likes"))
        // 昵称颜色跟等级走
        val rk = p.optJSONObject("rank")
        // A missing rank object passes an empty id to tierColor.
        b.rankView.setTextColor(RankBadges.tierColor(rk?.optString("id") ?: ""))
        // When targetId is "0", the rank is withheld from the honor strip.
        b.honorStrip.bindHonors(if (targetId == "0") null else rk,
            p.optJSONArray("awards"), 0, p.optJSONArray("weeklyHonors"), lifecycleScope,
            p.optJSONObject("lb"), p.optJSONArray("contestHonors"))
        nick = p.optString("nick", "匿名")
        isMe = p.optBoolean("me")
        followed = p.optBoolean("followed")
        blocked = p.optBoolean("blocked")
        // 只有纯数字 id 的用户才显示拉黑入口
        val registered = targetId.matches(Regex("^[1-9]\\d{0,15}$"))
        b.followButton.visibility = if (isMe) View.GONE else View.VISIBLE
        b.blockedView.visibility = if (!isMe && registered) View.VISIBLE else View.GONE
        updateFollowButton()
    } catch (e: Exception) {
        // 加载失败时保持页面原样
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new AuthorProfileLoader(..., null)).
 */
class AuthorProfileLoader(private val activity: GridActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.AuthorProfileLoader()
}
