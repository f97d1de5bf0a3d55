/*
 * Fetches /app/api/mine and fills MainActivity's "mine" panel with nickname, ID, rank colour,
 * avatar, honors, counters and membership text, and copies the nickname rules onto the activity.
 * After a successful bind it sets resumeFlag and launches TaskLoader. An ApiException with an
 * invalid token clears local state and redirects to auth, and any other ApiException shows its
 * message. Other failures show a network toast only while resumeFlag is still false.
 */
package app.ui

import app.common.Session
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui2.CommonUtils
import com.dy.app.AvatarView
import com.dy.app.HonorStrip
import com.dy.app.MainActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun refreshMineTask(activity: MainActivity) {
    try {
        val json = ApiClient3.instance.getJson(
            path = "/app/api/mine"
        )
        val profile = activity.binding.mine
        val userTv = profile.ratingRow as TextView
        val nick = json.optString("nick")
        // An empty nickname is shown as a fixed placeholder after the "@" prefix.
        userTv.text = "@" + (if (nick.length == 0) "未设置昵称" else nick)

        (profile.bottomDivider as TextView).text = "ID " + json.optString("uid")

        val lb = json.optJSONObject("rank")
        val tierId = lb?.optString("id")
        // When "rank" is missing, tierId is null and tierColor receives an empty string instead.
        userTv.setTextColor(RankBadges.tierColor(if (tierId == null) "" else tierId))

        (profile.avatarView as AvatarView).setUser(
            json.optString("avatar"),
            json.optString("nick"),
            activity.lifecycleScope
        )

        // The "followers" value is also written to fansText further down.
        profile.followText.text = "${PhotoHelper.formatCount(json.optInt("followers"))} 粉丝"

        (profile.honorStrip as HonorStrip).bindHonors(
            lb,
            json.optJSONArray("awards"),
            0,
            json.optJSONArray("weeklyHonors"),
            activity.lifecycleScope,
            json.optJSONObject("lb"),
            json.optJSONArray("contestHonors")
        )

        CommonUtils.bindRankPanel(
            profile.mLb,
            json.optJSONObject("lb")
        )
        // When keys are absent, the defaults are a minimum of 2, a maximum of 16, renaming
        // allowed, and a wait of 0 days; renameDays keeps its current value.
        activity.minNameLength = json.optInt("nickMin", 2)
        activity.maxNameLength = json.optInt("nickMax", 16)
        activity.canRename = json.optBoolean("nickCanChange", true)
        activity.renameCooldownDays = json.optInt("nickWaitDays")
        activity.renameDays = json.optInt("nickCooldownDays", activity.renameDays)
        activity.nickname = json.optString("nick")

        (profile.topDivider as TextView).text = PhotoHelper.formatCount(json.optInt("posts"))
        profile.likesText.text = PhotoHelper.formatCount(json.optInt("following"))
        profile.fansText.text = PhotoHelper.formatCount(json.optInt("followers"))
        profile.workText.text = PhotoHelper.formatCount(json.optInt("likes"))
        profile.idText.text = PhotoHelper.formatCount(json.optInt("credits"))

        // Only "lifetime" and "monthly" are recognised; any other value, including an empty or
        // missing tier, gets the not-subscribed text on both labels.
        val tier = json.optString("tier")
        (profile.sectionDivider as TextView).text = when (tier) {
            "lifetime" -> "永久会员"
            "monthly" -> "月度会员"
            else -> "未开通"
        }
        profile.rankText.text = when (tier) {
            "lifetime" -> "会员中心"
            "monthly" -> "升级永久会员"
            else -> "开通会员"
        }

        profile.signText.text = "💰   累计收到的打赏　${PhotoHelper.formatCount(json.optInt("tipTotal"))} 积分"
        profile.tagText.text = "⭐   我的收藏　${PhotoHelper.formatCount(json.optInt("favs"))}"
        (profile.extraDivider as TextView).text = "版本 1.8.4　·　点这里查更新"
        // Marks that the panel was filled once, which silences the generic network toast for later
        // failed refreshes.
        activity.resumeFlag = true

        // TaskLoader runs in its own coroutine, so this function returns without waiting for it.
        activity.lifecycleScope.launch {
            TaskLoader(activity).load()
        }
    } catch (e: ApiException) {
        // An invalid token clears exposure tracking and Session.prefs before redirecting to auth.
        if (e.isTokenInvalid()) {
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            activity.redirectToAuth()
        } else {
            // Any other API error shows the exception's own message.
            activity.showToast(e.message)
        }
    } catch (e: Exception) {
        // resumeFlag is only set after a full bind, so this toast appears only while no refresh
        // has completed yet.
        if (!activity.resumeFlag) {
            activity.showToast("网络开小差了")
        }
    }
}

/** The coroutine that MainActivity.loadUserInfo launches for the "mine" panel: runs [refreshMineTask]. */
class RefreshMineTask(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refreshMineTask(activity)
}
