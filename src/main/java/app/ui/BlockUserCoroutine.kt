/*
 * Sends one block or unblock request for the author GridActivity shows, then brings the activity's
 * blocked and followed flags and its follow button in line with the answer. It runs as a coroutine
 * body through invoke, which only calls run. A failure is reported with a toast, except an invalid
 * token, which signs the user out and closes the screen.
 */
package app.ui

import app.common.Session
import com.dy.app.GridActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Blocks or unblocks the author shown in GridActivity (POST /app/api/block {uid, blocked}). The
 * server's answer wins; blocking also ends following. BlockConfirmListener starts it.
 */
class BlockUserCoroutine(
    private val activity: GridActivity,
    private val blocking: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the continuation but ignores it and builds the same task as the two-argument
     * constructor.
     */
    constructor(activity: GridActivity, blocking: Boolean, completion: Continuation<*>?) : this(activity, blocking)

    /**
     * The scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val r = ApiClient3.requestJson(
                "/app/api/block",
                JSONObject().put("uid", activity.targetId).put("blocked", blocking)
            ) as JSONObject
            // The field in the answer wins; if it is missing, the state asked for is kept. For
            // example, asking to block with no blocked field in the reply still marks the author
            // as blocked.
            activity.blocked = r.optBoolean("blocked", blocking)
            // Unblocking leaves followed as it was; only blocking clears it.
            if (activity.blocked) activity.followed = false
            // Runs after both flags are set, so the button is drawn from the final state.
            activity.updateFollowButton()
            activity.showToast(if (activity.blocked) "已拉黑，推荐和最新流不再显示他的作品" else "已取消拉黑")
        } catch (e: ApiException) {
            // An invalid token signs the user out and closes the screen.
            if (e.isTokenInvalid()) {
                // The tracker is reset before every preference is cleared, not just the session
                // keys.
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
            } else {
                activity.showToast(e.message)
            }
        } catch (e: Exception) {
            // The ApiException branch is checked first, so only other failures get this generic
            // text.
            activity.showToast("操作失败")
        }
    }
}
