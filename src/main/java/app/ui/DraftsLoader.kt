/*
 * Fetches one page of drafts from the given offset and hands it to DraftsActivity, which is told
 * whether the page replaces the list. It keeps the activity's loading flag and pendingReset in
 * step: loading is always cleared at the end, and a reset asked for while this page was in flight
 * is started then.
 */
package app.ui

import app.common.Session
import com.dy.app.DraftsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Loads one page of drafts (GET /app/api/drafts?offset=N) into DraftsActivity. DraftsActivity
 * starts it as a coroutine body, the trailing null standing for the continuation.
 */
class DraftsLoader(
    private val activity: DraftsActivity,
    private val offset: Int,
    private val reset: Boolean,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: DraftsActivity, offset: Int, reset: Boolean, completion: Continuation<*>?) : this(activity, offset, reset)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val page = ApiClient3.listDrafts(offset) as JSONObject
            // reset tells the activity whether to replace what it shows or add to it.
            activity.showDrafts(page, reset)
        } catch (e: ApiException) {
            // An invalid token clears the stored session and preferences, then closes the screen.
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
            } else {
                activity.showToast(e.message)
            }
        } catch (e: Exception) {
            // Errors other than ApiException get this generic network text.
            activity.showToast("网络开小差了")
        } finally {
            // Cleared on every path, including failures, so a later load is not blocked.
            activity.loading = false
            if (activity.pendingReset) {
                // The flag is cleared before the reload, so the same reset is not run twice.
                activity.pendingReset = false
                activity.loadDrafts(true)
            }
        }
    }
}
