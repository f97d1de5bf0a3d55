package app.ui

import com.dy.app.MainActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

// 收藏/取消收藏请求协程
class FavoriteToggleTask(
    private val item: FeedItem,
    private val activity: MainActivity,
    private val position: Int,
    private val previousFaved: Boolean,
    private val previousCount: Int,
) {
    suspend operator fun invoke() {
        try {
            val body = ApiClient3.favoritePost(item.pid)
            // Fields missing from the response keep their current local values.
            item.faved = body.optBoolean("faved", item.faved)
            item.favs = body.optInt("favs", item.favs)
            activity.refreshPageHolder(position)
            if (item.faved) {
                // FavoriteTask is launched separately, and only when the item ends up favorited,
                // so this call does not wait for it.
                activity.lifecycleScope.launch {
                    app.ui.FavoriteTask(position, item, activity, true).invoke()
                }
            }
        } catch (e: app.ui.ApiException) {
            // On failure the previous state passed in by the caller is restored, undoing the
            // optimistic change, and the page is redrawn.
            item.faved = previousFaved
            item.favs = previousCount
            activity.refreshPageHolder(position)
            MainActivity.handleLoadError(activity, e)
        } catch (e: Exception) {
            item.faved = previousFaved
            item.favs = previousCount
            activity.refreshPageHolder(position)
            activity.showToast("网络开小差了")
        }
    }
}
