/*
 * Sends one playback batch and, if the session is still current, records what the server accepted.
 * Each shown[i] is paired with pending[i], whose second holds exposures and starts and whose third
 * holds watch milliseconds. Server view counts are gathered and then handed to persist on the main
 * thread. ExposureReportJob runs this as a coroutine body.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadStats(
    batch: JSONArray,
    session: Int,
    shown: List<UploadState>,
    pending: List<Triple<Int, Pair<Int, Int>, Long>>,
    persist: (Map<String, Int>) -> Unit
) {
    val views = HashMap<String, Int>()
    try {
        val res = ApiClient3.reportPlayback(batch)
        // A newer report has started, so this response is ignored. The finally block still runs
        // but leaves reporting alone.
        if (session != ExposureTracker.reportCount) return
        for (i in shown.indices) {
            // maxOf keeps counters from moving backwards. For example, reportedExposures 5 with a
            // pending 3 stays 5.
            shown[i].reportedExposures = maxOf(shown[i].reportedExposures, pending[i].second.first)
            shown[i].reportedStarts = maxOf(shown[i].reportedStarts, pending[i].second.second)
            shown[i].reportedWatchMs = maxOf(shown[i].reportedWatchMs, pending[i].third)
        }
        res.optJSONObject("views")?.let { vo ->
            vo.keys().forEach { key -> views[key] = vo.optInt(key) }
        }
    } catch (e: Exception) {
        // views gathered before the failure are still persisted below
    } finally {
        // Only the current session may clear the reporting flag.
        if (session == ExposureTracker.reportCount) ExposureTracker.reporting = false
    }
    // Runs only when at least one view count was gathered.
    if (views.isNotEmpty()) withContext(Dispatchers.Main) { persist(views) }
}

/** The coroutine that ExposureTracker.report launches: sends one batch through [loadStats]. */
class ExposureReportJob(
    private val batch: JSONArray,
    private val session: Int,
    private val shown: List<UploadState>,
    private val pending: List<Triple<Int, Pair<Int, Int>, Long>>,
    private val persist: (Map<String, Int>) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadStats(batch, session, shown, pending, persist)
}
