/*
 * Posts the given pids to the shown endpoint. If sending fails in any way, each pid is removed
 * from ExposureTracker.finished. QueueFlushJob runs this as a coroutine body.
 */
package app.ui

import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun markShown(pids: ArrayList<String>) {
    try {
        val payload = JSONObject().put("pids", JSONArray(pids))
        ApiClient3.requestJson("/app/api/shown", payload)
    } catch (e: Exception) {
        for (pid in pids) ExposureTracker.finished.remove(pid)
    }
}

/** The coroutine that ExposureTracker.flushQueue launches: reports the shown posts through [markShown]. */
class QueueFlushJob(private val pids: List<String>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * markShown takes an ArrayList, so the list is copied into one.
     */
    override suspend fun invoke(scope: CoroutineScope) = markShown(ArrayList(pids))
}
