/*
 * Fetches one contest's JSON for the activity's current contestId and sortKey, then stores it on
 * the activity and renders it. The requestId is compared with activity.requestSeq after the fetch,
 * so the response or error of a superseded request is dropped. For example, a task launched with 3
 * does nothing once requestSeq has become 4.
 */
package app.ui

import com.dy.app.ContestActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 比赛详情加载协程
class ContestDetailTask(
    private val requestId: Int,
    private val activity: ContestActivity,
) : suspend (CoroutineScope) -> Unit {
    /** The form ContestActivity launches it in, with the continuation slot left null. */
    constructor(requestId: Int, continuation: Continuation<*>?, activity: ContestActivity) : this(requestId, activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val detailId = activity.contestId
            val detailSort = activity.sortKey
            val detail = ApiClient.instance.getJson("/app/api/contest/${detailId}?sort=${detailSort}")
            if (requestId != activity.requestSeq) return
            activity.contestJson = detail
            // The detail JSON is stored before rendering, so contestJson already holds what is on
            // screen.
            ContestActivity.renderDetail(activity, detail)
        } catch (e: Exception) {
            if (requestId == activity.requestSeq) {
                ContestActivity.handleLoadError(activity, e)
            }
        }
    }
}
