package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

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
        // A newer report has started, so merging is skipped. Views stay empty, so nothing is
        // persisted.
        if (session != ExposureState.reportCount) return
        // pending needs at least shown.size entries, matched by index. maxOf keeps each field from
        // moving backwards.
        for (i in shown.indices) {
            shown[i].attempt = maxOf(shown[i].attempt, pending[i].second.first)
            shown[i].errorCode = maxOf(shown[i].errorCode, pending[i].second.second)
            shown[i].lastUpdateMillis = maxOf(shown[i].lastUpdateMillis, pending[i].third)
        }
        res.optJSONObject("views")?.let { vo ->
            vo.keys().forEach { key -> views[key] = vo.optInt(key) }
        }
    } catch (e: Exception) {
        // views gathered before the failure are still persisted below
    } finally {
        // Only the current session clears the flag, so a newer report keeps it set.
        if (session == ExposureState.reportCount) ExposureState.reporting = false
    }
    // persist always runs on the main thread.
    if (views.isNotEmpty()) withContext(Dispatchers.Main) { persist(views) }
}
