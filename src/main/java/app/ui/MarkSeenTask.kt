package app.ui

import org.json.JSONObject

suspend fun markSeenTask(pid: String, key: String) {
    try {
        ApiClient3.instance.requestJson(
            path = "/app/api/seen",
            payload = JSONObject().put("pid", pid)
        )
    } catch (e: Exception) {
        // Failure removes the key from started; success leaves it recorded.
        ExposureTracker.started.remove(key)
    }
}
