/*
 * Loads template data for a studio item on the IO dispatcher, then either opens the
 * create-template dialog with that data and the callback, or explains in a dialog why no template
 * can be made. Unlike the sibling tasks, this is a plain class with a suspend invoke rather than a
 * suspend lambda.
 */
package app.ui

import android.widget.Toast
import com.dy.app.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// 加载作品对应的模板（成功/失败分别弹不同弹窗）
class TemplateLoadTask(
    private val item: app.ui.StudioItem,
    private val context: BaseActivity,
    private val callback: SwitchSupplier,
) {
    suspend operator fun invoke() {
        try {
            val itemId = item.id
            val data = withContext(Dispatchers.IO) {
                app.ui.JobTemplateLoader(itemId, null).invokeSuspend(Unit) as JSONObject
            }
            // A missing "ok" flag counts as false, so the refusal dialog is shown.
            if (data.optBoolean("ok").not()) {
                val tpl = data.optString("tpl")
                app.ui.AlertBuilder(context).apply {
                    title = "做不了模板"
                    message = data.optString("error").ifEmpty { "这条视频做不了模板" }
                    // Only code "made" with a non-empty tpl adds a link to that template's detail
                    // page in the negative slot, with "Got it" as the positive button; every other
                    // case gets a single dismiss button.
                    if (data.optString("code") == "made") {
                        if (tpl.isNotEmpty()) {
                            setPositiveButton("知道了", null)
                            setNegativeButton("去看看这个模板") { _, _ ->
                                com.dy.app.TemplateDetailActivity.open(context, tpl)
                            }
                        } else {
                            setNegativeButton("知道了", null)
                        }
                    } else {
                        setNegativeButton("知道了", null)
                    }
                }.show()
                // The return keeps the create dialog from opening on a refusal.
                return
            }
            app.ui.StudioDialogs.showCreateTemplateDialog(context, item, data, callback)
        } catch (e: app.ui.ApiException) {
            // API errors show their own message, or "加载失败" when it is null; any other exception
            // gets the generic network toast.
            Toast.makeText(context, e.message ?: "加载失败", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "网络开小差了", Toast.LENGTH_SHORT).show()
        }
    }
}
