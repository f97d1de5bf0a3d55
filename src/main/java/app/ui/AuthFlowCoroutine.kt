/*
 * Runs one auth submission as a suspend function and settles the screen afterwards. The API call
 * is chosen by the activity's mode. On success the screen finishes, and when no other screen of
 * the task lies beneath it, MainActivity is started first, so the app does not simply close.
 * Whatever happens, finally clears pending and re-enables the submit button, so a failed attempt
 * can be tried again.
 */
package app.ui

import android.content.Intent
import com.dy.app.AuthActivity
import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the auth form in the activity's mode: LOGIN signs in, REGISTER creates the account,
 * RESET sets a new password and BIND joins the old account. Each stores the returned session; the
 * screen then closes, opening MainActivity first when it is the last screen of the task.
 * AuthClickListener starts it after checking the fields.
 */
class AuthFlowCoroutine(
    private val activity: AuthActivity,
    private val email: String,
    private val password: String,
    private val code: String,
    private val bindCode: String,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: AuthActivity, email: String, password: String, code: String, bindCode: String, completion: Continuation<*>?) :
        this(activity, email, password, code, bindCode)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            when (activity.mode) {
                AuthMode.LOGIN -> ApiClient3.login(email, password)
                AuthMode.REGISTER -> ApiClient3.submitReq(email, code, password)
                AuthMode.RESET -> ApiClient3.resetPassword(email, code, password)
                AuthMode.BIND -> ApiClient3.bindAccount(email, code, bindCode, password)
            }
            if (activity.isTaskRoot) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
            activity.finish()
        } catch (e: ApiException) {
            // An ApiException shows its own message; any other Exception falls to the next catch
            // and shows a fixed network message instead.
            activity.showError(e.message)
        } catch (e: Exception) {
            activity.showError("网络开小差了")
        } finally {
            activity.pending = false
            activity.binding.submitButton.isEnabled = true
        }
    }
}
