package app.ui

import com.dy.app.TemplateDetailActivity
import org.json.JSONObject

class TemplateStatusUpdater(
  private val activity: TemplateDetailActivity,
  private val down: Boolean,
) {
    suspend fun run() {
        try {
            ApiClient3.requestJson("/app/api/tpl/" + activity.templateId + "/status",
                JSONObject().put("down", down))
            // Reload runs only after the request succeeded. Any failure just shows its message.
            activity.showMessage(if (down) "已下架" else "已上架")
            activity.reload()
        } catch (e: Exception) {
            activity.showMessage(e.message ?: "操作失败")
        }
    }
}
