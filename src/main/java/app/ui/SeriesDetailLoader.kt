/*
 * Loads a series' detail and its first review page, then applies them only if requestId still
 * equals the activity's requestSeq. Applying them means storing the detail, choosing the selected
 * episode, appending the reviews and rendering. A failure for a stale request does nothing, while
 * a current one is passed to the activity's error handler and gets a retry button in the
 * container.
 */
package app.ui

import android.widget.LinearLayout
import app.util.ViewFinder
import app.common.ArrayUtils
import android.widget.TextView
import com.dy.app.SeriesActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.json.JSONArray
import org.json.JSONObject

class SeriesDetailLoader(
	private val seriesId: String,
	private val requestId: Int,
	private val activity: SeriesActivity,
	private val container: LinearLayout
) : suspend (CoroutineScope) -> Unit {
	// Started as a coroutine body, with null in the continuation slot.
	constructor(seriesId: String, requestId: Int, activity: SeriesActivity, container: LinearLayout, completion: Continuation<*>?) :
		this(seriesId, requestId, activity, container)

	private var detail: JSONObject? = null

	override suspend fun invoke(scope: CoroutineScope) {
		try {
			// The field is set before the staleness check, but the activity sees the detail only
			// after the check passes.
			detail = ApiClient3.getJson("/app/api/series/$seriesId")
			val reviews = ApiClient3.getJson("/app/api/series/$seriesId/reviews")
			// Both requests finish before this check, so a superseded load discards both results.
			if (requestId != activity.requestSeq) {
				return
			}

			activity.detail = detail

			val episodes: JSONArray? = detail?.optJSONArray("episodes")
			// A missing "episodes" array yields an empty list.
			val episodeList: List<JSONObject> = (if (episodes != null) ArrayUtils.toObjectList(
				episodes
			) else null) ?: java.util.Collections.emptyList<JSONObject>()

			val savedPair: Pair<String, String> = ViewFinder.readLastWatched(activity, seriesId)
			val savedPid = savedPair.second
			activity.lastWatchedPid = savedPid

			var selected: JSONObject? = null
			// The first episode whose pid equals the saved pid wins. Otherwise the first episode's
			// pid is used, and with no episodes an empty string. For example, saved "p3" with
			// episodes p1, p2 selects "p1".
			for (episode in episodeList) {
				if ((episode.optString("pid") == savedPid)) {
					selected = episode
					break
				}
			}

			var selectedPid: String? = null
			if (selected != null) {
				selectedPid = selected.optString("pid")
			}
			if (selectedPid == null) {
				if (!episodeList.isEmpty()) {
					selectedPid = episodeList[0].optString("pid")
				}
				if (selectedPid == null) {
					selectedPid = ""
				}
			}
			activity.selectedPid = selectedPid

			SeriesActivity.appendReviewPage(activity, reviews, true)
			activity.isReviewPage = false
			activity.renderDetail(0)
		} catch (e: Exception) {
			// Stale failures are dropped silently, with no error handling and no retry button.
			if (requestId != activity.requestSeq) {
				return
			}

			SeriesActivity.handleError(activity, e)
			val retry: TextView = activity.ui
				.makeButton("加载失败，点击重试", false, UiActionTask(activity, 2, seriesId))
			container.addView(retry)
		}
	}
}
