/*
 * Posts an empty JSON body to the order cancel endpoint. On success it shows the server's message
 * and reloads the membership, and on failure it shows the API error message or a fixed text.
 * isLoading is reset in finally on every path.
 */
package app.ui

import com.dy.app.MemberActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class OrderCancelTask(activity: MemberActivity) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new OrderCancelTask(activity, null)).
    constructor(activity: MemberActivity, completion: Continuation<*>?) : this(activity)

    /**
     * Assigned in init from the constructor argument, which the non-null assertion in invoke
     * relies on.
     */
    private var activityRef: MemberActivity? = null

    init {
        this.activityRef = activity
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = this.activityRef!!
        try {
            val message: String? = try {
                val response: JSONObject = ApiClient.instance.requestJson(
                    "/app/api/order/cancel",
                    JSONObject()
                )
                activity.showMessage(response.optString("message"))
                activity.loadMembership()
                // This return leaves the inner try only after success, and the outer finally still
                // clears isLoading.
                return
            } catch (ave: ApiException) {
                ave.message
            } catch (_: Exception) {
                "网络开小差了"
            }
            activity.showMessage(message)
        } finally {
            activity.isLoading = false
        }
    }
}
