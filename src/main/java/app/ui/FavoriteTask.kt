/*
 * Favourites a feed item if needed, then offers a multi-choice dialog for filing it into favourite
 * folders. favoritePost is called only while item.faved is false; the returned flag and count are
 * copied onto the item and the page holder is refreshed. The folder response is turned into three
 * parallel lists (ids, labels and checked flags) whose indexes line up for DialogClickHandler.
 */
package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FavoriteTask(
    private val targetId: Int,
    private val item: VideoItem,
    private val activity: MainActivity,
    private val favorite: Boolean
) : suspend (CoroutineScope) -> Unit {

    /** The form in which the feed's folder picker (ItemSelectHandler) launches it. */
    constructor(targetId: Int, item: FeedItem, completion: Continuation<*>?, activity: MainActivity, favorite: Boolean) :
        this(targetId, item, activity, favorite)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            if (!item.faved) {
                val d = ApiClient3.favoritePost(item.pid)
                item.faved = d.optBoolean("faved", true)
                item.favs = d.optInt("favs", item.favs)
                activity.refreshPageHolder(targetId)
                if (!item.faved) return
            }
            val data = ApiClient3.listFavFolders(item.pid)
            val list = data.optJSONArray("folders") ?: return
            val fids = mutableListOf<String>()
            val labels = mutableListOf<String>()
            val checked = mutableListOf<Boolean>()
            // A non-object entry is skipped in all three lists at once, which keeps their indexes
            // aligned.
            for (i in 0 until list.length()) {
                val f = list.optJSONObject(i) ?: continue
                fids.add(f.optString("fid"))
                labels.add("${f.optString("name")}（${f.optInt("n")}）")
                checked.add(f.optBoolean("has"))
            }
            if (fids.isEmpty()) {
                if (!favorite) activity.showToast("还没有收藏夹")
                return
            }
            // In favorite mode the dialog appears only when there are two or more folders, so a
            // single folder returns silently; in non-favorite mode even one folder is shown.
            if (favorite && fids.size < 2) return
            val chosen = checked.toBooleanArray()
            AlertBuilder(activity).apply {
                title = if (favorite) "已收藏 · 放进哪个收藏夹" else "收进哪个收藏夹"
                setMultiChoiceItems(labels.toTypedArray(), chosen) { _, which, isChecked ->
                    chosen[which] = isChecked
                }
                setPositiveButton(if (favorite) "就放默认夹" else "取消", null)
                setNegativeButton("保存", DialogClickHandler(fids, activity, item, chosen, 2))
            }.show()
        } catch (e: ApiException) {
            MainActivity.handleLoadError(activity, e)
        } catch (e: Exception) {
            activity.showToast("网络开小差了")
        }
    }
}
