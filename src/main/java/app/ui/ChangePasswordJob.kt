/*
 * Runs a password change as a suspend lambda that a coroutine launch can start with a scope, which
 * invoke ignores before handing off to run. On success it may rewrite the stored token, then
 * clears the three password fields and closes the screen. The finally block re-enables the submit
 * button on every path, so the caller is expected to disable it before launching.
 */
package app.ui

import app.common.Session
import com.dy.app.AccountActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 改登录密码：返回新 token 则存到本机 → 清空输入框、提示并关闭页面；
// 登录失效则登出并清空本机数据；其它错误直接提示；无论成败都恢复提交按钮。
class ChangePasswordJob(
    private val phone: String,
    private val password: String,
    private val activity: AccountActivity,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new ChangePasswordJob(..., null)).
    constructor(phone: String, password: String, activity: AccountActivity, completion: Continuation<*>?) : this(phone, password, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val r = ApiClient3.changePassword(phone, password)
            val newToken = r.optString("token")
            if (newToken.isNotEmpty()) {
                val sp = Session.prefs
                // With no stored uid this falls back to "", so the check below resets ExposureTracker
                // only when no uid was stored.
                val uid = sp.getString("uid", null) ?: ""
                val sp2 = Session.prefs
                if (sp2.getString("uid", null) != uid) {
                    ExposureTracker.reset()
                }
                val sp3 = Session.prefs
                // The new token and the uid are written back in one editor apply, so later reads
                // of prefs see both together.
                sp3.edit().putString("token", newToken).putString("uid", uid).apply()
            }
            val b = activity.binding
            b.oldPassword.setText("")
            b.newPassword.setText("")
            b.confirmPassword.setText("")
            activity.showError("密码已修改，其它设备已退出登录")
            activity.finish()
        } catch (e: ApiException) {
            if (e.isTokenInvalid) {
                // An invalid token clears every stored preference, not just token and uid, and
                // closes the screen without showing a message.
                ExposureTracker.reset()
                val sp = Session.prefs
                sp.edit().clear().apply()
                activity.finish()
            } else {
                activity.showError(e.message)
            }
        } catch (e: Exception) {
            activity.showError("修改失败")
        } finally {
            activity.binding.submitButton.isEnabled = true
        }
    }
}
