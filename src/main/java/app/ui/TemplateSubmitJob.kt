/*
 * Builds a template submission from the dialog's fields and the shared price and prompt flags,
 * sends it, and then either closes the dialog or writes the error into the result area. The price
 * and flag arrive as Ref holders, so the values sent are the ones they hold when run builds the
 * body, not when the job was created. The nickname is saved before the body is built, so a run
 * after a need_nick reply sends the new nickname first.
 */
package app.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.dy.app.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

// 提交模板：昵称框可见时先保存昵称 → 提交 → 成功则关弹窗、回调并弹提示框；
// 失败把错误写进结果区；需要昵称时显示昵称框并聚焦。
class TemplateSubmitJob(
    private val nickInput: EditText,
    private val title: String,
    private val tags: List<String>,
    private val price: Ref.IntRef,
    private val promptShow: Ref.BooleanRef,
    private val introInput: EditText,
    private val items: List<ItemSpec>,
    private val item: StudioItem,
    private val dialog: Dialog,
    private val callback: () -> Unit,
    private val context: BaseActivity,
    private val nickHint: TextView,
    private val messageView: TextView,
    private val buttonView: TextView,
    private val scrollView: ScrollView,
) {
    suspend fun run() {
        try {
            // 昵称框可见时先保存昵称
            if (nickInput.visibility == View.VISIBLE) {
                val nick = nickInput.text.toString().trim()
                // A failure here throws before the template is sent, so it lands in the
                // ApiException or generic catch.
                ApiClient3.updateNickname(nick)
            }
            val itemArray = JSONArray()
            // Each spec becomes one object, with type stored as mode and locked as show; note is
            // trimmed, while intro below is sent untrimmed.
            for (it in items) {
                itemArray.put(
                    JSONObject()
                        .put("mode", it.type)
                        .put("show", it.locked)
                        .put("note", it.value.trim())
                )
            }
            val body = JSONObject()
                .put("title", title)
                .put("tags", JSONArray(tags))
                .put("price", price.element)
                .put("promptShow", promptShow.element)
                .put("intro", introInput.text.toString())
                .put("items", itemArray)
            val templateFetcher = TemplateFetcher(item.id, body, null)
            val (code, json) =
                withContext(Dispatchers.IO) {
                    // The fetcher's body is run directly on the IO dispatcher, and its result is
                    // cast to a status-code and JSON pair.
                    templateFetcher.invokeSuspend(Unit) as Pair<Int, JSONObject>
                }
            if (code == 200) {
                dialog.dismiss()
                callback()
                AlertBuilder(context).apply {
                    this.title = "模板已提交"
                    this.message = "样片加好水印就会上架到模板中心（一般一两分钟），上架后会通知你。"
                    setPositiveButton("好的", null)
                    setNegativeButton("去「我做的模板」看看", DialogClickHandler2(5, context))
                    show()
                }
                return
            }
            // Any code other than 200 ends up here; need_nick reveals the nickname field so the
            // next run saves it first, and an empty error gets a default text.
            var err = json.optString("error")
            if (json.optString("code") == "need_nick") {
                nickHint.visibility = View.VISIBLE
                nickInput.visibility = View.VISIBLE
                nickInput.requestFocus()
                if (err.isEmpty()) err = "先起一个社区昵称"
            } else if (err.isEmpty()) {
                err = "提交失败，稍后再试"
            }
            StudioDialogs.showSubmitResult(messageView, buttonView, scrollView, err)
        } catch (e: ApiException) {
            StudioDialogs.showSubmitResult(
                messageView,
                buttonView,
                scrollView,
                e.message ?: "提交失败"
            )
        } catch (e: Exception) {
            StudioDialogs.showSubmitResult(messageView, buttonView, scrollView, "网络开小差了，稍后再试")
        }
    }
}
