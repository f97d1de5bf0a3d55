/*
 * Fetches the current account once and fills the account screen's email, UID and Telegram binding
 * views from the response, hiding the password field when the account has none. An invalid token
 * clears the local session and closes the screen; other errors go to the activity's error display.
 */
package app.ui

import app.common.Session
import android.view.View
import android.widget.EditText
import com.dy.app.AccountActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 个人中心单次请求：邮箱、UID、绑定状态只来自服务端返回结果。
class LoadAccountJob(private val activity: AccountActivity) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new LoadAccountJob(..., null)).
    constructor(activity: AccountActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            val info = ApiClient.instance.getJson("/app/api/auth/account")
            with(activity.binding) {
                val mail = info.optString("email")
                // optString returns an empty string for a missing email, which is then shown as
                // not set.
                emailView.text = if (mail.isEmpty()) "未设置" else mail
                uidView.text = info.optString("uid")
                telegramView.text = if (info.optBoolean("telegram")) "已绑定（老账号）"
                else "未绑定　·　在机器人里发 /bindapp 取绑定码"
                // 账号没有密码时隐藏密码输入框。
                if (!info.optBoolean("hasPassword")) {
                    (passwordView as EditText).visibility = View.GONE
                }
            }
        } catch (error: ApiException) {
            // Stored preferences are wiped before the screen finishes, so no old session values
            // remain.
            if (error.isTokenInvalid) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
            } else {
                activity.showError(error.message)
            }
        } catch (_: Exception) {
            activity.showError("网络开小差了")
        }
    }
}
