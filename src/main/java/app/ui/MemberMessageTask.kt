/*
 * Pays the order named by token, shows the server's message on the membership screen, and reloads
 * membership state. An API error shows its own message and any other exception shows a generic
 * network message. The finally block clears isLoading on every outcome.
 */
package app.ui

import com.dy.app.MemberActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MemberMessageTask(
    private val activity: MemberActivity,
    private val token: String,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new MemberMessageTask(null, ...)).
    constructor(completion: Continuation<*>?, activity: MemberActivity, token: String) : this(activity, token)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        try {
            val res = ApiClient.instance.payOrder(token)
            activity.showMessage(res.optString("message"))
            activity.loadMembership()
        } catch (e: ApiException) {
            activity.showMessage(e.message)
        } catch (e: Exception) {
            activity.showMessage("网络开小差了")
        } finally {
            activity.isLoading = false
        }
    }
}
