/*
 * Builds the edit payload for a template from the dialog's values and posts it to that template's
 * edit endpoint; TemplateSaver is the coroutine body that runs it. price and promptShow arrive as
 * Ref holders, so their element is read when the save runs. On success the dialog closes, a toast
 * confirms and onSaved runs; on failure the dialog stays open and StudioDialogs.showSaveResult
 * shows the error through heroView, echoView and scroller.
 */
package app.ui

import android.app.Dialog
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.dy.app.TemplateDetailActivity
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun saveTemplate(
    templateId: String, title: String, tags: List<String>, price: Ref.ObjectRef<Int>,
    intro: EditText, promptShow: Ref.BooleanRef, rows: List<FormFields>,
    dialog: Dialog, activity: TemplateDetailActivity, onSaved: () -> Unit,
    heroView: TextView, echoView: TextView, scroller: ScrollView
) {
    try {
        val payload = JSONObject()
            .put("title", title).put("tags", JSONArray(tags)).put("price", price.element)
            .put("intro", intro.text.toString()).put("promptShow", promptShow.element)
        // Each FormFields row becomes one items entry, in list order: type as mode, enabled as
        // show, trimmed label as note, value as token.
        payload.put("items", JSONArray(rows.map { row ->
            JSONObject().put("mode", row.type).put("show", row.enabled)
                .put("note", row.label.trim().toString()).put("token", row.value)
        }))
        ApiClient3.requestJson("/app/api/tpl/$templateId/edit", payload)
        // These calls follow the request, so they run only if it returned without throwing.
        dialog.dismiss(); Toast.makeText(activity, "已保存", Toast.LENGTH_SHORT).show()
        onSaved()
    } catch (error: ApiException) {
        // A null ApiException message falls back to a default text.
        StudioDialogs.showSaveResult(heroView, echoView, scroller, error.message ?: "保存失败")
    } catch (_: Exception) {
        StudioDialogs.showSaveResult(heroView, echoView, scroller, "网络开小差了，稍后再试")
    }
}

/** The coroutine body TemplateSaveClickListener launches once the form passes its checks, with the continuation slot left null. */
class TemplateSaver(
    private val templateId: String, private val title: String, private val tags: List<String>, private val price: Ref.ObjectRef<Int>,
    private val intro: EditText, private val promptShow: Ref.BooleanRef, private val rows: List<FormFields>,
    private val dialog: Dialog, private val activity: TemplateDetailActivity, private val onSaved: () -> Unit,
    private val heroView: TextView, private val echoView: TextView, private val scroller: ScrollView,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        saveTemplate(templateId, title, tags, price, intro, promptShow, rows, dialog, activity, onSaved, heroView, echoView, scroller)
}
