package app.ui

import android.widget.Toast
import com.dy.app.TemplateDetailActivity

class TemplateEditTask(
    val activity: TemplateDetailActivity,
    val templateId: String,
    val callback: () -> Unit
) {
    suspend operator fun invoke() {
        try {
            val dialogs = StudioDialogs
            val json = ApiClient3.getJson("/app/api/tpl/$templateId/edit")
            dialogs.showTemplateEditDialog(activity, json, callback)
        } catch (e: ApiException) {
            // A login-required error shows no dialog here; any other API error shows its message,
            // or a fallback when the message is null.
            if (!e.isLoginRequired()) {
                AlertBuilder(activity).apply {
                    title = "改不了"
                    message = e.message ?: "加载失败"
                    setNegativeButton("知道了", null)
                }.show()
            }
        } catch (exception: Exception) {
            // Any non-API failure only shows a short toast.
            Toast.makeText(activity, "网络开小差了", Toast.LENGTH_SHORT).show()
        }
    }
}
