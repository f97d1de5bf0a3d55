/*
 * Fetches one leaderboard, caches the response under its board id and updates newDays before any
 * staleness check. Rendering and error messages reach the activity only while requestedTab still
 * equals loadSeq. An invalid token clears stored preferences and closes the activity whether or
 * not the request is still current.
 */
package app.ui

import app.common.Session
import com.dy.app.LeaderboardActivity

class LeaderboardLoader(
  private val boardId: String,
  private val activity: LeaderboardActivity,
  private val requestedTab: Int,
) {
    suspend fun run() {
        try {
            val json = ApiClient3.getJson("/app/api/leaderboard?board=$boardId")
            activity.responseCache.put(boardId, json)
            // A response without newDays keeps the value the activity already had.
            activity.newDays = json.optInt("newDays", activity.newDays)
            // Only render if the user is still on the tab that started this request
            if (requestedTab == activity.loadSeq) {
                activity.renderBoard(json)
            }
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
                return
            }
            if (requestedTab == activity.loadSeq) {
                activity.body.removeAllViews()
                activity.body.addView(activity.createMessage(e.message ?: "加载失败"))
            }
        } catch (t: Exception) {
            if (requestedTab == activity.loadSeq) {
                activity.body.removeAllViews()
                activity.body.addView(activity.createMessage("网络开小差了"))
            }
        }
    }
}
