/*
 * Asks the server to unlock the activity's template, then shows a toast and reloads the detail on
 * success. API errors branch by kind: login-required errors end silently, a credits error opens a
 * dialog, and any other error shows its message. Non-API failures get a generic toast.
 */
package app.ui

import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TemplateUnlocker(
  private val activity: TemplateDetailActivity,
) : suspend (CoroutineScope) -> Unit {
    /** The form TemplateDetailActivity.unlock launches it in, with the continuation slot left null. */
    constructor(activity: TemplateDetailActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            ApiClient3.unlockTemplate(activity.templateId)
            activity.showToast("已解锁，永久可用")
            activity.loadDetail()
        } catch (e: ApiException) {
            if (e.isLoginRequired()) return
            if (e.errorCode == "credits") {
                val dialogBuilder = AlertBuilder(activity)
                dialogBuilder.title = "积分不够"
                dialogBuilder.message = e.message ?: "积分不够"
                dialogBuilder.setPositiveButton("算了", null)
                // The negative button hands off to TemplateDialogClickListener with argument 2,
                // while the positive button has no listener.
                dialogBuilder.setNegativeButton("去充值", TemplateDialogClickListener(activity, 2))
                dialogBuilder.show()
            } else {
                activity.showToast(e.message)
            }
        } catch (e: Exception) {
            activity.showToast("网络开小差了，稍后再试")
        }
    }
}
