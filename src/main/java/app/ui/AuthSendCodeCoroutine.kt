/*
 * Sends an email verification code from the auth screen: on success it shows a toast and starts
 * the countdown, and on any failure it shows an error and re-enables the send button; pending is
 * cleared either way. The wrapper class lets a coroutine launcher run it for one captured email.
 */
package app.ui

import android.widget.Toast
import com.dy.app.AuthActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun AuthActivity.authSendCode(email: String) {
    try {
        ApiClient3.requestEmailCode(email, AuthActivity.modeName(this))
        Toast.makeText(this, "验证码已发送，注意查收（可能在垃圾箱）", Toast.LENGTH_SHORT).show()
        AuthActivity.startCountdown(this)
    } catch (ae: ApiException) {
        showError(ae.message)
        binding.sendCodeButton.isEnabled = true
    } catch (e: Exception) {
        showError("网络开小差了")
        binding.sendCodeButton.isEnabled = true
    } finally {
        pending = false
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new AuthSendCodeCoroutine(..., null)).
 */
class AuthSendCodeCoroutine(private val email: String, private val activity: AuthActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; only the captured email and activity are used.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.authSendCode(email)
}
