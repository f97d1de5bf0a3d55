/*
 * Applies a template to the studio by requesting it from ApiClient and passing the response to
 * StudioActivity.applyTemplate. Each kind of failure gets its own response.
 */
package app.ui

import android.content.Intent
import com.dy.app.StudioActivity
import com.dy.app.TemplateDetailActivity

suspend fun TemplateUse(activity: StudioActivity, tplId: String) {
        try {
            val json = ApiClient.instance.useTemplate(tplId)
            StudioActivity.applyTemplate(activity, json)
        } catch (e: ApiException) {
            // An invalid token logs out. The pay error code opens TemplateDetailActivity with the
            // tplId extra. Other API errors show a dialog with the server message or a fallback
            // text.
            when {
                e.isTokenInvalid() -> activity.logout()
                e.errorCode == "pay" -> {
                    activity.showToast("先解锁这个模板")
                    activity.startActivity(
                        Intent(activity, TemplateDetailActivity::class.java)
                            .putExtra("tplId", tplId)
                    )
                }
                else -> AlertBuilder(activity).apply {
                    title = "用不了这个模板"
                    message = e.message ?: "加载失败"
                    setNegativeButton("知道了", null)
                }.show()
            }
        } catch (_: Exception) {
            activity.showToast("网络开小差了，稍后再试")
        }
    }
