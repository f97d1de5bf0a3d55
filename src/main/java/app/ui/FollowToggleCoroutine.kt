package app.ui

import app.common.Session
import androidx.lifecycle.lifecycleScope
import com.dy.app.GridActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun followToggle(activity: GridActivity, wasFollowed: Boolean) {
    try {
        val resp = ApiClient3.requestJson("/app/api/follow", JSONObject().put("uid", activity.targetId))
        // A response without "followed" is taken as a successful toggle, so the state flips from
        // wasFollowed.
        activity.followed = resp.optBoolean("followed", !wasFollowed)
        activity.updateFollowButton()
        activity.showToast(if (activity.followed) "已关注 @${activity.nick}" else "已取消关注")
        activity.lifecycleScope.launch { FollowToastCoroutine(activity) }
    } catch (e: ApiException) {
        // Any API failure restores the state from before the tap and redraws the button.
        activity.followed = wasFollowed
        activity.updateFollowButton()
        // An invalid token signs the user out and closes the screen
        if (e.isTokenInvalid()) {
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            activity.finish()
        } else {
            activity.showToast(e.message)
        }
    } catch (e: Exception) {
        activity.followed = wasFollowed
        activity.updateFollowButton()
        activity.showToast("操作失败")
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new FollowTask(..., null)).
 */
class FollowTask(private val activity: GridActivity, private val wasFollowed: Boolean, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = followToggle(activity, wasFollowed)
}

/**
 * After a follow change, reloads the author's profile so the header's follower count and follow
 * state match the server.
 */
suspend fun FollowToastCoroutine(activity: GridActivity) {
    activity.AuthorProfileLoader()
}
