package app.ui

import com.dy.app.MainActivity
import org.json.JSONObject

/**
 * Any failure restores the passed liked and likes and redraws the row at position, so those
 * arguments must be the values from before the toggle.
 */
suspend fun likeToggle(item: FeedItem, activity: MainActivity, position: Int, liked: Boolean, likes: Int) {
    val res: JSONObject
    try {
        res = ApiClient3.likePost(item.pid)
    } catch (e: ApiException) {
        item.liked = liked
        item.likes = likes
        activity.refreshPageHolder(position)
        activity.handleLoadError(e)
        return
    } catch (e: Exception) {
        item.liked = liked
        item.likes = likes
        activity.refreshPageHolder(position)
        activity.showToast("网络开小差了")
        return
    }
    try {
        // If a field is missing from the response, the item keeps its current value, not the
        // passed one.
        item.liked = res.optBoolean("liked", item.liked)
        item.likes = res.optInt("likes", item.likes)
        activity.refreshPageHolder(position)
    } catch (e: ApiException) {
        item.liked = liked
        item.likes = likes
        activity.refreshPageHolder(position)
        activity.handleLoadError(e)
    } catch (e: Exception) {
        item.liked = liked
        item.likes = likes
        activity.refreshPageHolder(position)
        activity.showToast("网络开小差了")
    }
}
