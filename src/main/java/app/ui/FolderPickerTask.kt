/*
 * Loads the favourite folders for contentId and shows a multi-choice dialog, seeded from each
 * folder's "has" flag, for moving the item between them. The checkbox listener updates chosen in
 * place, and that same array goes to DialogClickHandler, so saving sees the user's edits. A
 * missing or empty folder list returns with no UI, and any exception, including ApiException, ends
 * in a generic network toast.
 */
package app.ui

import com.dy.app.GridActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FolderPickerTask(
    private val contentId: String,
    private val activity: GridActivity
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new FolderPickerTask(..., null)).
    constructor(contentId: String, activity: GridActivity, completion: Continuation<*>?) : this(contentId, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val data = ApiClient3.listFavFolders(contentId)
            val list = data.optJSONArray("folders") ?: return
            val fids = mutableListOf<String>()
            val labels = mutableListOf<String>()
            val checked = mutableListOf<Boolean>()
            for (i in 0 until list.length()) {
                val f = list.optJSONObject(i) ?: continue
                fids.add(f.optString("fid"))
                // Each label is the folder name followed by its count; for example, name A with n
                // = 3 shows as A（3）.
                labels.add("${f.optString("name")}（${f.optInt("n")}）")
                checked.add(f.optBoolean("has"))
            }
            if (fids.isEmpty()) return
            val chosen = checked.toBooleanArray()
            AlertBuilder(activity).apply {
                title = "移到哪个收藏夹"
                setMultiChoiceItems(labels.toTypedArray(), chosen) { _, which, isChecked ->
                    chosen[which] = isChecked
                }
                setPositiveButton("取消", null)
                setNegativeButton("保存", DialogClickHandler(fids, activity, chosen, contentId))
            }.show()
        } catch (e: Exception) {
            activity.showToast("网络开小差了")
        }
    }
}
