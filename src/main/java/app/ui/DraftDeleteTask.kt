/*
 * Deletes one draft through the API client and reports the result as a toast on the drafts screen,
 * with separate messages for API errors and for any other failure.
 */
package app.ui

import com.dy.app.DraftsActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DraftDeleteTask(
    private val draft: JSONObject,
    private val activity: DraftsActivity,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new DraftDeleteTask(..., null)).
    constructor(draft: JSONObject, activity: DraftsActivity, completion: Continuation<*>?) : this(draft, activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        try {
            // The list reloads only if the delete call returns without throwing.
            ApiClient.instance.deleteDraft(draft.optString("id"))
            activity.showToast("草稿已删除")
            activity.loadDrafts(true)
        } catch (e: ApiException) {
            activity.showToast(e.message)
        } catch (e: Exception) {
            activity.showToast("删除失败")
        }
    }
}
