/*
 * Fetches membership JSON from the API and passes it to MemberActivity for display. It runs as a
 * coroutine body: invoke only delegates to load.
 */
package app.ui

import com.dy.app.MemberActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MembershipLoader(private val activity: MemberActivity) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new MembershipLoader(..., null)).
    constructor(activity: MemberActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            val result = ApiClient.instance.getJson("/app/api/membership")
            MemberActivity.showMembership(activity, result)
        } catch (e: ApiException) {
            // An invalid token logs the user out instead of showing a message. Other API errors
            // show their own message, and non-API exceptions show a fixed network text.
            if (e.isTokenInvalid()) {
                MemberActivity.logout(activity)
            } else {
                activity.showMessage(e.message)
            }
        } catch (e: Exception) {
            activity.showMessage("网络开小差了")
        }
    }
}
