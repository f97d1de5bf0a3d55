/*
 * Fetches a template's edit data from ApiClient3 and passes it, with the callback, to
 * StudioDialogs' edit dialog; the scope argument is ignored. An API error shows an alert, and any
 * other exception shows a short network toast.
 */
package app.ui

import android.widget.Toast
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TemplateEditTask(
    val activity: TemplateDetailActivity,
    val templateId: String,
    val callback: TemplateDetailAction
) : suspend (CoroutineScope) -> Unit {
    /** The form the edit button launches it in, with the continuation slot left null. */
    constructor(activity: TemplateDetailActivity, templateId: String, callback: TemplateDetailAction, continuation: Continuation<*>?) : this(activity, templateId, callback)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val dialogs = StudioDialogs
            val json = ApiClient3.getJson("/app/api/tpl/$templateId/edit")
            dialogs.showEditTemplateDialog(activity, json, callback)
        } catch (e: ApiException) {
            // When login is required, no alert is shown. Otherwise the exception message becomes
            // the alert text, or a fallback when that message is null.
            if (!e.isLoginRequired()) {
                AlertBuilder(activity).apply {
                    title = "改不了"
                    message = e.message ?: "加载失败"
                    setNegativeButton("知道了", null)
                }.show()
            }
        } catch (exception: Exception) {
            Toast.makeText(activity, "网络开小差了", Toast.LENGTH_SHORT).show()
        }
    }
}
