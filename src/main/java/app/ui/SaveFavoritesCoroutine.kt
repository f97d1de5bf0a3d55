/*
 * Saves the current item into the chosen favorite folders. An empty selection falls back to the
 * "default" folder list. On success it toasts and vibrates.
 */
package app.ui

import app.util.ViewFinder
import com.dy.app.MainActivity

/**
 * 把作品保存到所选收藏夹；一个都没选时放回默认收藏夹。
 */
suspend fun saveFavoritesCoroutine(
    favorites: List<String>,
    folderName: String,
    activity: MainActivity,
) {
    try {
        // The empty check is repeated for the toast, so the success message matches whether the
        // fallback was used.
        val targets = if (favorites.isEmpty()) ViewFinder.folderList("default") else favorites
        ApiClient.instance.moveFavorites(folderName, targets)
        activity.showToast(if (favorites.isEmpty()) "已放回默认收藏夹"
            else "已保存到 " + favorites.size + " 个收藏夹")
        activity.vibrateTick()
    } catch (e: ApiException) {
        activity.showToast(e.message)
    } catch (e: Exception) {
        activity.showToast("保存失败")
    }
}
