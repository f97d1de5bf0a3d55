package app.ui

import app.common.ArrayUtils
import app.util.ViewFinder
import com.dy.app.SeriesActivity
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class EpisodeLoader(
  private val seriesObject: JSONObject,
  private val requestedId: Int,
  private val activity: SeriesActivity,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new EpisodeLoader(..., null)).
    constructor(seriesObject: JSONObject, requestedId: Int, activity: SeriesActivity, completion: Continuation<*>?) : this(seriesObject, requestedId, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val detail = ApiClient3.getJson("/app/api/series/" + seriesObject.getString("id"))
            // A newer request has been started meanwhile
            if (requestedId != activity.requestSeq) return
            // The second value is matched against episode pid values. selectedPid moves only if it
            // differs from lastWatchedPid and appears in the list.
            val lastPlayed = ViewFinder.lastEpisode(activity, seriesObject.getString("id"))
            val savedPid = lastPlayed.second
            if (savedPid != activity.lastWatchedPid) {
                val episodes = detail.optJSONArray("episodes")
                if (episodes != null) {
                    val list = ArrayUtils.toObjectList(episodes)
                    if (!list.isEmpty()) {
                        for (ep in list) {
                            if (ep.optString("pid") == savedPid) {
                                activity.selectedPid = savedPid
                                break
                            }
                        }
                    }
                }
            }
            // lastWatchedPid takes the stored value even when no episode matched.
            activity.lastWatchedPid = savedPid
            activity.detail = detail
            SeriesActivity.rebuildWithScroll(activity)
        } catch (t: Exception) {
            // Cancellation is rethrown so the coroutine stops. Other errors keep the current
            // detail.
            if (t is CancellationException) throw t
        }
    }
}
