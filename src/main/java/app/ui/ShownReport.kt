package app.ui

import org.json.JSONArray
import org.json.JSONObject

suspend fun markShown(pids: ArrayList<String>) {
    try {
        val payload = JSONObject().put("pids", JSONArray(pids))
        ApiClient3.requestJson("/app/api/shown", payload)
    } catch (e: Exception) {
        // On failure these pids are no longer marked finished in ExposureState.
        for (pid in pids) ExposureState.finished.remove(pid)
    }
}
