package app.ui

import android.support.v4.media.session.b_2
import androidx.lifecycle.lifecycleScope
import com.dy.app.GridActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

suspend fun followToggle(activity: GridActivity, wasFollowed: Boolean) {
    try {
        val resp = ApiClient3.requestJson("/app/api/follow", JSONObject().put("uid", activity.targetId))
        // A response without "followed" is taken as a successful toggle, so the state flips from
        // wasFollowed.
        activity.followed = resp.optBoolean("followed", !wasFollowed)
        activity.updateFollowButton()
        activity.showToast(if (activity.followed) "已关注 @${activity.targetAuthor}" else "已取消关注")
        activity.lifecycleScope.launch { FollowToastCoroutine(activity) }
    } catch (e: ApiException) {
        // Any API failure restores the state from before the tap and redraws the button.
        activity.followed = wasFollowed
        activity.updateFollowButton()
        // An invalid token signs the user out and closes the screen
        if (e.isTokenInvalid()) {
            ExposureTracker.reset()
            b_2.a.edit().clear().apply()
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
