/*
 * Sends one rename request for a draft and, if it succeeds, writes the saved title into the
 * draft's JSON and reloads the drafts list from its start. Failures are only reported with a
 * toast, and the list is left as it was.
 */
package app.ui

import com.dy.app.DraftsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Renames a draft (POST /app/api/drafts/<id>/rename {title}). On success the draft's JSON takes
 * the saved title and the list reloads; the draft keeps its expiry.
 */
class RenameDraftTask(
    private val draft: JSONObject,
    private val title: String,
    private val activity: DraftsActivity,
) : suspend (CoroutineScope) -> Unit {
    constructor(draft: JSONObject, title: String, activity: DraftsActivity, completion: Continuation<*>?) : this(draft, title, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // The draft is identified by its id field.
            val result = ApiClient3.renameDraft(draft.optString("id"), title) as JSONObject
            // The server's title is used when present, otherwise the title that was typed.
            draft.put("title", result.optString("title", title))
            activity.showToast("已改名")
            // The list is reloaded from the first page so that it shows the new title.
            activity.loadDrafts(true)
        } catch (e: ApiException) {
            activity.showToast(e.message)
        } catch (e: Exception) {
            // Errors other than ApiException get this generic rename-failed text.
            activity.showToast("改名失败")
        }
    }
}
