/*
 * Loads the next page of a series' reviews from the activity's current offset and appends it. A
 * sequence number lets a reply to an outdated request be ignored. SeriesReviewsLoadContinuation
 * only forwards its captured values to seriesReviewsLoad.
 */
package app.ui

import com.dy.app.SeriesActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun seriesReviewsLoad(seriesId: String, activity: SeriesActivity, seq: Int) {
            try {
                val json: JSONObject = ApiClient.instance.getJson(
                    "/app/api/series/${seriesId}/reviews?offset=${activity.nextOffset}"
                )
                // A newer request has replaced this one; drop the result.
                if (seq != activity.requestSeq) return
                SeriesActivity.appendReviewPage(activity, json, false)
                // The flag is cleared before the rebuild runs. The finally block clears it again
                // on every exit, including the stale-result return and errors, which handleError
                // reports.
                activity.isReviewLoading = false
                SeriesActivity.rebuildWithScroll(activity)
            } catch (e: Exception) {
                SeriesActivity.handleError(activity, e)
            } finally {
                activity.isReviewLoading = false
            }
        }

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new SeriesReviewsLoadContinuation(..., null)).
 */
class SeriesReviewsLoadContinuation(private val seriesId: String, private val activity: SeriesActivity, private val seq: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = seriesReviewsLoad(seriesId, activity, seq)
}
