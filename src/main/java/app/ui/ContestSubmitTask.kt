/*
 * Submits an entry to a contest in one of three ways, chosen from the activity's state, then shows
 * a toast, sets RESULT_OK and closes the activity. On the "job" tab, a selected entry of kind
 * "post" is attached with a JSON request, and any other selected entry is published through
 * PublishJobCoroutine on the IO dispatcher. Otherwise the activity's video URI is uploaded. An
 * invalid token clears the session and closes the activity; any other failure resets the submit
 * button and shows an error.
 */
package app.ui

import android.app.Activity
import app.common.Session
import android.widget.Toast
import com.dy.app.ContestSubmitActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ContestSubmitTask(
    private val activity: ContestSubmitActivity,
    private val contestId: String,
    private val jobKey: String
) : suspend (CoroutineScope) -> Unit {
    /** The form ContestSubmitClickListener launches it in, with the continuation slot left null. */
    constructor(activity: ContestSubmitActivity, contestId: String, jobKey: String, continuation: Continuation<*>?) : this(activity, contestId, jobKey)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val job = activity.selectedEntry
        val isJob = activity.tab == "job"

        try {
            when {
                // The branch order matters: the post check must come first, because the next
                // branch matches any non-null entry on the job tab.
                isJob && job?.optString("kind") == "post" -> {
                    ApiClient3.requestJson("/app/api/contest/${contestId}/attach", JSONObject().put("pid", job.optString("id")).put("ack", 1))
                }
                isJob && job != null -> {
                    val postId = job.optString("id")
                    withContext(Dispatchers.IO) { PublishJobCoroutine(jobKey, contestId, postId, null).invokeSuspend(Unit) }
                }
                else -> {
                    activity.go.text = "上传中 0%"
                    // If no video was picked, this throws NullPointerException, which the generic
                    // catch handles by resetting the button and showing the fallback failure text.
                    val videoUri = activity.videoUri!!
                    withContext(Dispatchers.IO) {
                        UploadVideoJob(activity, videoUri, 120, jobKey, contestId, CallbackLambda2(1, activity), null).invokeSuspend(Unit)
                    }
                }
            }
            Toast.makeText(activity, "✅ 已提交，审核通过后进入热度榜", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } catch (error: Exception) {
            if (error is ApiException && error.isTokenInvalid) {
                // Login is no longer valid: drop the stored session and leave
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
                return
            }
            // submitting is cleared before updateSubmitState runs, so that call reads the reset
            // flag; for an IOException whose message is plain ASCII, such as "timeout", the fixed
            // retry text is shown instead.
            activity.submitting = false
            activity.go.text = "提交审核"
            activity.updateSubmitState()
            activity.err.text = when (error) {
                is ApiException -> error.message
                // Show the I/O message only when it contains CJK text
                is IOException -> if (error.message?.any { it.code > 0x2e80 } == true) error.message else "网络断了，重新提交一次"
                else -> "提交失败，稍后再试"
            }
        }
    }
}
