/*
 * Sends a like request for the current template, then copies the server's liked flag and like
 * count into both the detail JSON and the like chip. TemplateLikeUpdateContinuation only forwards
 * its captured values.
 */
package app.ui

import android.annotation.SuppressLint
import android.widget.TextView
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

@SuppressLint("SetTextI18n")
suspend fun TemplateLikeUpdate(activity: TemplateDetailActivity, data: JSONObject, likeText: TextView) {
        try {
            val json = ApiClient.instance.likeTemplate(activity.templateId)
            // Server values overwrite the local ones instead of being flipped here, so the data
            // and the chip show what the response holds. Missing fields read as false and 0.
            data.put("liked", json.optBoolean("liked"))
                .put("likes", json.optInt("likes"))
            likeText.isSelected = json.optBoolean("liked")
            likeText.text = "❤️ ${json.optInt("likes")}"
        } catch (e: ApiException) {
            // Login-required errors show no toast; other API errors show their message.
            if (!e.isLoginRequired()) activity.showToast(e.message)
        } catch (_: Exception) {
            activity.showToast("网络开小差了")
        }
    }

/** The coroutine body the like chip launches, with the continuation slot left null. */
class TemplateLikeUpdateContinuation(
    private val activity: TemplateDetailActivity,
    private val data: JSONObject,
    private val likeText: TextView,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TemplateLikeUpdate(activity, data, likeText)
}
