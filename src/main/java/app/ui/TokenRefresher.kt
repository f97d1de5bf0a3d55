/*
 * Uploads a newly picked file for one form row, takes the token from the returned JSON and stores
 * it in row.value, so the swap takes effect only when the template is saved later; TokenRefresher
 * is the coroutine body that runs it. The finally block clears row.uploading and re-enables the
 * button after both success and failure.
 */
package app.ui

import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun refreshToken(
    activity: TemplateDetailActivity, uri: Uri, kind: String, index: Int,
    row: FormFields, tokenView: TextView, buttonView: TextView
) {
    try {
        // The upload job runs on Dispatchers.IO, its result is cast to JSONObject, and a missing
        // token key yields an empty string.
        val token = withContext(Dispatchers.IO) {
            MediaUploadJob(kind, activity, uri, index,
                CallbackLambda(activity, 3, buttonView), null)
                .invokeSuspend(Unit) as JSONObject
        }.optString("token")
        row.value = token
        tokenView.text = "已换成新的一份（保存后生效）"
        tokenView.setPadding(0, StudioDialogs.dpToPx(activity, 6), 0, 0)
        buttonView.text = "🔁 再换一份"
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: "上传失败", Toast.LENGTH_SHORT).show()
        buttonView.text = "🔁 换一份"
    } finally {
        row.uploading = false
        buttonView.isEnabled = true
    }
}

/** The coroutine body UploadCoverCallback launches once a swap file is picked, with the continuation slot left null. */
class TokenRefresher(
    private val activity: TemplateDetailActivity,
    private val uri: Uri,
    private val kind: String,
    private val index: Int,
    private val row: FormFields,
    private val tokenView: TextView,
    private val buttonView: TextView,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refreshToken(activity, uri, kind, index, row, tokenView, buttonView)
}
