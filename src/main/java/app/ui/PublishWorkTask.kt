/*
 * Publishes one studio work and drives the publish dialog from the server's answer. If the
 * nickname field is showing, the nickname is saved first, and then the publish request runs on the
 * IO dispatcher. A 200 status or a "published" code stores the returned pid under the work id,
 * clears host.cachedKey and reloads the studio data. A "need_nick" code reveals the nickname
 * field, an invalid token logs the user out, and every other failure leaves the dialog open with
 * an error message.
 */
package app.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PublishWorkTask(
    private val input: EditText,
    private val work: StudioItem,
    private val studioId: String,
    private val dialog: Dialog,
    private val activity: StudioActivity,
    private val host: StudioActivity,
    private val nickLabel: TextView,
    private val titleView: TextView,
    private val hintView: TextView
) {

    suspend fun run() {
        try {
            // Within this code, the field becomes visible only after a need_nick reply, so the
            // next attempt saves the nickname before publishing again.
            if (input.visibility == View.VISIBLE)
                ApiClient3.updateNickname(input.text.toString().trim())
            val (status, resp) = withContext(Dispatchers.IO) { JobPublishRequest(work.id, studioId, null).invokeSuspend(Unit) as Pair<Int, org.json.JSONObject> }
            if (status == 200) {
                dialog.dismiss()
                val pid = resp.optString("pid")
                // The pid is written to local storage before the reload, so the reloaded data can
                // mark the work as published.
                withContext(Dispatchers.IO) { saveCacheValue(activity, work.id, pid) }
                val note = if (resp.optBoolean("autoApproved")) "已发布到社区" else "已提交，管理员审核通过后上架"
                host.showToast(note)
                host.cachedKey = ""
                host.loadStudioData()
            } else if (resp.optString("code") == "published") {
                // the server already has this work; record it locally as published
                dialog.dismiss()
                val pid = resp.optString("pid")
                withContext(Dispatchers.IO) { saveCacheValue(activity, work.id, pid) }
                host.showToast("这条已经发布过了")
                host.cachedKey = ""
                host.loadStudioData()
            } else if (resp.optString("code") == "need_nick") {
                nickLabel.visibility = View.VISIBLE
                input.visibility = View.VISIBLE
                input.requestFocus()
                // The server's own error text is preferred, and the fixed prompt is used only when
                // that text is empty.
                val err = resp.optString("error").ifEmpty { "先起一个社区昵称" }
                StudioActivity.setPublishState(titleView, hintView, err)
            } else {
                val err = resp.optString("error").ifEmpty { "发布失败，稍后再试" }
                StudioActivity.setPublishState(titleView, hintView, err)
            }
        } catch (e: ApiException) {
            // An invalid token closes the dialog and logs out. Other API errors keep the dialog
            // open and show their message.
            if (e.isTokenInvalid()) {
                dialog.dismiss()
                host.logout()
            } else {
                StudioActivity.setPublishState(titleView, hintView, e.message ?: "发布失败")
            }
        } catch (_: Exception) {
            // Any other failure, such as a network error or a reply that fails the cast, keeps the
            // dialog open so the user can tap again.
            StudioActivity.setPublishState(titleView, hintView, "网络开小差了，再点一次试试（不会重复发布）")
        }
    }
}
