/*
 * Loads the contest list and rebuilds the activity's body layout with one card per contest, or
 * with a placeholder when the list is empty. The page value acts as a request id: it is compared
 * with activity.requestSeq after the network call, so a stale response or error leaves the layout
 * untouched.
 */
package app.ui

import com.dy.app.ContestActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

// 大赛列表加载协程
class ContestListTask(private val page: Int, private val activity: ContestActivity) : suspend (CoroutineScope) -> Unit {
    /** The form ContestActivity launches it in, with the continuation slot left null. */
    constructor(page: Int, continuation: Continuation<*>?, activity: ContestActivity) : this(page, activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val body = ApiClient.instance.getJson("/app/api/contests")
            // A missing "items" array is treated as an empty list, which leads to the placeholder.
            val contests: JSONArray = body.optJSONArray("items") ?: JSONArray()
            // The check comes after the fetch and before removeAllViews, so an outdated response
            // never clears the newer content.
            if (page != activity.requestSeq) return
            activity.bodyLayout.removeAllViews()
            if (contests.length() == 0) {
                activity.bodyLayout.addView(
                    activity.buildPlaceholder("还没有主题大赛。")
                )
                return
            }
            for (i in 0 until contests.length()) {
                // Entries that are not JSON objects are skipped without a card.
                val c = contests.optJSONObject(i) ?: continue
                activity.bodyLayout.addView(ContestActivity.buildContestCard(activity, c))
            }
        } catch (e: Exception) {
            if (page == activity.requestSeq) {
                ContestActivity.handleLoadError(activity, e)
            }
        }
    }
}
