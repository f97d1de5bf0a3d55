/*
 * Posts a comment, or a reply when a reply target is set, on a template, then clears the target
 * and reloads the detail page. A need_nick error instead builds a styled single-line input and
 * shows a dialog whose save button hands the input and a pending UiActionTask to
 * DialogClickHandler. Every failure enables the send button again.
 * TemplatePublishSubmitContinuation only forwards its captured values.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun TemplatePublishSubmit(activity: TemplateDetailActivity, text: String, sendBtn: TextView) {
        try {
            // The post id is the template id prefixed with t. With no reply target, the parent is
            // an empty string.
            val encodedId = ApiClient.instance.postComment(
                pid = "t" + activity.templateId,
                text = text,
                parent = activity.replyComment?.commentId.orEmpty(),
            )
            // The held flag in the response picks which of the two toasts is shown.
            val held = encodedId.optBoolean("held")
            activity.showToast(if (held) "已提交，人工确认后才会显示" else "已发布")
            activity.replyComment = null
            activity.loadDetail()
        } catch (e: ApiException) {
            // This is re-enabled before any branch, so sending can be retried after the nickname
            // dialog or an error toast.
            sendBtn.isEnabled = true
            if (e.raw == "need_nick") {
                // The server wants a community nickname before posting.
                val pending = UiActionTask(activity, 7, sendBtn)
                // Sizes scale by screen density: a corner of 14, padding of 12 and a stroke of 1,
                // with the stroke kept at one pixel or more. For example, at density 2.75 this
                // gives a corner of 38, padding of 33 and a stroke of 2. The LengthFilter caps the
                // name at 16 characters.
                val nickInput = EditText(activity).apply {
                    hint = "起一个社区昵称"
                    setSingleLine()
                    filters = arrayOf(InputFilter.LengthFilter(16))
                    setTextColor(Color.WHITE)
                    setHintTextColor(0xFFA5A5B2.toInt())
                    background = GradientDrawable().apply {
                        setColor(0xFF101116.toInt())
                        cornerRadius = (activity.resources.displayMetrics.density * 14).toInt().toFloat()
                        setStroke(
                            (1 * activity.resources.displayMetrics.density).toInt().coerceAtLeast(1),
                            0xFF353640.toInt(),
                        )
                    }
                    val pad = (12 * activity.resources.displayMetrics.density).toInt()
                    setPadding(pad, pad, pad, pad)
                }
                AlertBuilder(activity).apply {
                    title = "起个社区昵称"
                    customView = nickInput
                    setPositiveButton("取消", null)
                    setNegativeButton("保存", DialogClickHandler(nickInput, activity, pending, 4))
                }.show()
            } else if (!e.isLoginRequired()) {
                activity.showToast(e.message)
            }
        } catch (_: Exception) {
            sendBtn.isEnabled = true
            activity.showToast("网络开小差了")
        }
    }

/** The coroutine body TemplateDetailActivity.submitComment launches, with the continuation slot left null. */
class TemplatePublishSubmitContinuation(
    private val activity: TemplateDetailActivity,
    private val text: String,
    private val sendBtn: TextView,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TemplatePublishSubmit(activity, text, sendBtn)
}
