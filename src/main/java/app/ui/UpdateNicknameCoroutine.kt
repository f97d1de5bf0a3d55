/*
 * Sends a nickname change and, on success, updates the shown nickname, disables renaming, starts
 * the cooldown and then runs the optional callback. An invalid-token error clears tracking state
 * and preferences and redirects to login. Other failures toast.
 */
package app.ui

import app.common.Session
import android.widget.TextView
import com.dy.app.MainActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 修改昵称：成功后更新昵称显示、关闭改名入口并回调；
 * 登录失效时清掉登录信息和本地缓存后跳转登录，其它失败 Toast。
 */
suspend fun updateNicknameCoroutine(
    nick: String, activity: MainActivity, onSuccess: (() -> Unit)?,
) {
    try {
        val data = ApiClient.instance.updateNickname(nick) as JSONObject
        // Falls back to the requested nick when the response lacks "nick".
        val newNick = data.optString("nick", nick)
        activity.nickname = newNick
        (activity.binding.detailBinding.nicknameText as TextView).text = "@" + newNick
        activity.canRename = false
        // The cooldown is copied from renameDays.
        activity.renameCooldownDays = activity.renameDays
        activity.showToast("昵称已改成 @" + activity.nickname)
        // The callback runs only after all state and UI updates succeed.
        onSuccess?.invoke()
    } catch (e: ApiException) {
        // On an invalid token, the early return skips the error toast.
        if (e.isTokenInvalid()) {
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            activity.redirectToAuth()
            return
        }
        activity.showToast(e.message)
    } catch (e: Exception) {
        activity.showToast("网络开小差了")
    }
}

/** The coroutine that the rename dialog's "保存" (DialogClickHandler) launches: runs [updateNicknameCoroutine]. */
class UpdateNicknameCoroutine(
    private val nick: String,
    private val activity: MainActivity,
    private val onSuccess: (() -> Unit)?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateNicknameCoroutine(nick, activity, onSuccess)
}
