/*
 * Posts the down flag to the template's status endpoint, then shows a toast and reloads the
 * detail; any exception shows its message as a toast instead.
 */
package app.ui

import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class TemplateStatusUpdater(
  private val activity: TemplateDetailActivity,
  private val down: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /** The form the take-down and relist buttons launch it in, with the continuation slot left null. */
    constructor(activity: TemplateDetailActivity, down: Boolean, continuation: Continuation<*>?) : this(activity, down)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            ApiClient3.requestJson("/app/api/tpl/" + activity.templateId + "/status",
                JSONObject().put("down", down))
            activity.showToast(if (down) "已下架" else "已上架")
            // The reload runs only after the request succeeds, so a failed change leaves the shown
            // detail untouched.
            activity.loadDetail()
        } catch (e: Exception) {
            activity.showToast(e.message ?: "操作失败")
        }
    }
}
