/*
 * Sends a favorite toggle for one wardrobe item on the IO dispatcher, then writes the returned
 * flag to the item, updates the star label and shows a toast; every caught failure ends in a toast
 * instead of propagating.
 */
package app.ui

import android.widget.TextView
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteToggler(
  private val item: WardrobeItem,
  private val favView: TextView,
  private val activity: StudioActivity,
) {
    suspend fun run() {
        try {
            val itemId = item.itemId
            val resp = withContext(Dispatchers.IO) { ApiClient.wardrobeFavorite(itemId) }
            val fav = resp.optBoolean("fav")
            item.favorited = fav
            favView.text = if (fav) "⭐" else "☆"
            var msg = resp.optString("msg")
            // An empty server message falls back to a local text chosen by the new favorited flag.
            if (msg.length == 0) msg = if (item.favorited) "已收藏" else "已取消收藏"
            activity.showToast(msg)
        } catch (e: ApiException) {
            activity.showToast(e.message ?: "操作失败")
        } catch (e: Exception) {
            activity.showToast("网络开小差了")
        }
    }
}
