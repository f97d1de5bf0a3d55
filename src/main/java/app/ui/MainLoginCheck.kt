/*
 * Decides where MainActivity goes when it has no session. It asks ApiClient for a guest session,
 * then either loads the first page or redirects to auth. MainLoginCheckContinuation wraps this as
 * a coroutine body.
 */
package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun mainLoginCheck(activity: MainActivity) {
            val ok = ApiClient.instance.ensureGuestSession()
            if (ok) {
                MainActivity.loadFirstPage(activity)
            } else {
                activity.redirectToAuth()
            }
        }

/** The coroutine that MainActivity.loadInitialData launches without a session: runs [mainLoginCheck]. */
class MainLoginCheckContinuation(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = mainLoginCheck(activity)
}
