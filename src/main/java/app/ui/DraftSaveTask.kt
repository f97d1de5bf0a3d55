/*
 * Saves a studio item as a draft through StudioDraftRequest on the IO dispatcher, then restores
 * the save button and acts on the HTTP status and the response's "code" field. A 200 clears
 * cachedKey, reloads studio data and opens a dialog whose negative button leads to draft
 * management. "published" also reloads, "busy" only shows a toast, and anything else opens an
 * error dialog. Every catch path re-enables the button and puts back its previous text.
 */
package app.ui

import android.widget.TextView
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DraftSaveTask(
    private val draft: StudioItem,
    private val saveButton: TextView,
    private val previousText: CharSequence,
    private val activity: StudioActivity,
    private val ttlDays: Int
) {
    suspend fun run() {
        try {
            // A result that is not a Pair throws ClassCastException, which the final generic catch
            // turns into the network toast.
            val (status, body) = withContext(Dispatchers.IO) { StudioDraftRequest(draft.id, null).invokeSuspend(Unit) as Pair<Int, org.json.JSONObject> }
            saveButton.isEnabled = true
            saveButton.text = previousText
            when {
                status == 200 -> {
                    activity.cachedKey = ""
                    activity.loadStudioData()
                    AlertBuilder(activity).apply {
                        title = "已存进草稿"
                        setMessage("在「我 → 草稿管理」里可以改作品名、预览和发布。\n草稿保留 $ttlDays 天，到期自动删除；存草稿不占每天的投稿次数。")
                        setPositiveButton("知道了", null)
                        setNegativeButton("去草稿管理", StudioDialogClickListener(activity, 1))
                    }.show()
                }
                // Non-200 responses are matched by code in order; in the final branch,
                // draft_access_denied gets its own title and every other code shares the generic
                // one.
                body.optString("code") == "published" -> {
                    activity.showToast("这条已经发布到社区了")
                    activity.cachedKey = ""
                    activity.loadStudioData()
                }
                body.optString("code") == "busy" -> {
                    val message = body.optString("error").ifEmpty { "正在保存，先别重复点" }
                    activity.showToast(message)
                }
                else -> AlertBuilder(activity).apply {
                    title = if (body.optString("code") == "draft_access_denied") "暂时不能存草稿" else "没存上"
                    message = body.optString("error").ifEmpty { "草稿保存失败，稍后再试" }
                    setNegativeButton("知道了", null)
                }.show()
            }
        } catch (e: ApiException) {
            saveButton.isEnabled = true
            saveButton.text = previousText
            if (e.isTokenInvalid) {
                activity.logout()
            } else {
                activity.showToast(e.message ?: "草稿保存失败")
            }
        } catch (e: Exception) {
            saveButton.isEnabled = true
            saveButton.text = previousText
            activity.showToast("网络开小差了，再点一次试试（不会存重复）")
        }
    }
}
