/*
 * Sends a comment from the comment panel and updates the panel with the result. This is a plain
 * class, so its suspend invoke must be called from a coroutine that already exists. On success it
 * clears the input and the reply target and hides the keyboard. API errors are sorted by whether
 * the token is valid and then by the raw error code.
 */
package app.ui

import android.content.Context
import app.common.Session
import android.view.inputmethod.InputMethodManager

class PostSubmitTask(
    private val title: String,
    private val oss: String,
    private val post: String,
    private val activity: CommentPanel,
) {
    suspend fun invoke() {
        try {
            val result = ApiClient.instance.postComment(title, oss, post)
            activity.binding.input.setText("")
            activity.setReplyTarget("", "")
            val imm = activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.binding.input.windowToken, 0)
            // A held comment is not counted. Otherwise commentCount goes up first, so updateCount
            // and onLikeClick both read the new value, and then the panel is reset.
            if (result.optBoolean("held")) {
                activity.showToast("已提交，管理员看过之后才会显示")
            } else {
                activity.commentCount++
                activity.updateCount()
                activity.onLikeClick(title, activity.commentCount)
                activity.reset()
            }
        } catch (e: ApiException) {
            when {
                e.isTokenInvalid() -> {
                    ExposureTracker.reset()
                    Session.prefs.edit().clear().apply()
                    activity.activity.finish()
                }
                e.raw == "need_nick" ->
                    activity.onRequestMore(UiActionTask(activity, 0, oss))
                e.raw == "member" -> {
                    activity.showToast(e.message)
                    activity.onPrompt()
                }
                else -> activity.showToast(e.message)
            }
        } catch (e: Exception) {
            activity.showToast("发送失败")
        } finally {
            // The submit button is re-enabled on every outcome, including failures.
            activity.binding.submit.isEnabled = true
        }
    }
}
