package app.ui

import com.dy.app.TemplateDetailActivity

class TemplateUnlocker(
  private val activity: TemplateDetailActivity,
) {
    suspend fun run() {
        try {
            ApiClient3.unlockTemplate(activity.templateId)
            activity.showMessage("已解锁，永久可用")
            activity.reload()
        } catch (e: ApiException) {
            // A login-required error returns without any message.
            if (e.isLoginRequired()) return
            // Only the credits error gets a dialog with a second action. Other API errors just
            // show their message.
            if (e.errorCode == "credits") {
                val dialogBuilder = AlertBuilder(activity)
                dialogBuilder.title = "积分不够"
                dialogBuilder.message = e.message ?: "积分不够"
                dialogBuilder.setPositiveButton("算了", null)
                dialogBuilder.setNegativeButton("去充值", TemplateDialogClickListener(activity, 2))
                dialogBuilder.show()
            } else {
                activity.showMessage(e.message)
            }
        } catch (e: Exception) {
            activity.showMessage("网络开小差了，稍后再试")
        }
    }
}
