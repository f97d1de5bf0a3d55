package app.ui

import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun markSeenTask(pid: String, key: String) {
    try {
        ApiClient3.instance.requestJson(
            path = "/app/api/seen",
            json = JSONObject().put("pid", pid)
        )
    } catch (e: Exception) {
        // Failure removes the key from started; success leaves it recorded.
        ExposureTracker.started.remove(key)
    }
}

/** The coroutine that the player tick (DispatchRunnable) launches once a post was watched: runs [markSeenTask]. */
class MarkSeenTask(private val pid: String, private val key: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = markSeenTask(pid, key)
}
