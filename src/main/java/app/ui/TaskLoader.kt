package app.ui

import app.common.Session
import com.dy.app.MainActivity

/**
 * Fetches the task state from /app/api/tasks, shows it on the task card and announces
 * settled review experience. An invalid token signs the user out; other errors are ignored.
 */
class TaskLoader(private val activity: MainActivity) {

    suspend fun load() {
        try {
            val obj = ApiClient.instance.getJson("/app/api/tasks")
            activity.taskOverlay.render(obj)
            // A missing settled field reads as 0, so no toast is shown.
            if (obj.optInt("settled") > 0) activity.showToast("🎬 短剧评价经验已到账 +${obj.optInt("settled")}")
        } catch (e: ApiException) {
            // An invalid token clears tracking and stored preferences before redirecting. Other
            // API errors are dropped.
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.redirectToAuth()
            }
        } catch (_: Exception) { }
    }
}
