/*
 * Submits the user's rating and text for a series as a suspending flow on SeriesActivity, and
 * updates the page only if no newer request has started. State comes in through Ref holders so the
 * caller sees version and busy changes. On a 409 conflict it fetches the current review version,
 * so the next submit overwrites. The dialog's controls are re-enabled in a finally block, and
 * CommentSubmitTask wraps the flow as a coroutine body.
 */
package app.ui

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.dy.app.SeriesActivity
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SeriesActivity.reviewSubmitFlow(
    series: JSONObject, ratingBar: IntRef, input: String, versionRef: IntRef,
    reqHash: Int, dialog: Dialog, error: TextView, busyRef: BooleanRef,
    submitRef: ObjectRef<TextView>, inputView: EditText, stars: List<TextView>,
    closeView: TextView
) {
    try {
        val path = "/app/api/series/${series.getString("id")}/review"
        // The version sent is versionRef's current value, which the 409 branch below may replace,
        // so a retry carries the newer version.
        val b = JSONObject().put("rating", ratingBar.element).put("text", input).put("version", versionRef.element)
        val res = ApiClient3.requestJson(path, b)
        // reqHash is compared with requestSeq so that a response to an older request does not
        // overwrite what a newer one showed; the dialog is dismissed either way.
        if (reqHash == requestSeq) {
            myReview = res.optJSONObject("review")
            series.put("rating", res.opt("rating"))
            series.put("ratingCount", res.optInt("ratingCount"))
            SeriesActivity.rebuildWithScroll(this)
        }
        dialog.dismiss()
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) {
        // This message is shown first; a 409 whose refetch succeeds replaces it with the conflict
        // message, while a failed refetch leaves this text in place.
        error.text = e.message ?: "提交失败，请重试"
        if (e is ApiException && e.code == 409) {
            // 别处改过：刷组件新版本；本次内容保留，可再点提交覆盖
            try {
                val fresh = ApiClient3.getJson("/app/api/series/${series.getString("id")}/reviews")
                // A missing mine object gives version 0.
                versionRef.element = fresh.optJSONObject("mine")?.optInt("version") ?: 0
                error.text = "评价已在其它设备修改。已保留本次内容，再次提交将覆盖最新评价。"
            } catch (_: Exception) {}
        }
    } finally {
        busyRef.element = false
        (submitRef.element ?: throw UninitializedPropertyAccessException("submit")).isEnabled = true
        inputView.isEnabled = true
        stars.forEach { it.isEnabled = true }
        closeView.isEnabled = true
        dialog.setCancelable(true)
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new CommentSubmitTask(..., null)).
 */
class CommentSubmitTask(private val series: JSONObject, private val ratingBar: IntRef, private val input: String, private val versionRef: IntRef, private val reqHash: Int, private val activity: SeriesActivity, private val dialog: Dialog, private val error: TextView, private val busyRef: BooleanRef, private val submitRef: ObjectRef<TextView>, private val inputView: EditText, private val stars: ArrayList<TextView>, private val closeView: TextView, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.reviewSubmitFlow(series, ratingBar, input, versionRef, reqHash, dialog, error, busyRef, submitRef, inputView, stars, closeView)
}
