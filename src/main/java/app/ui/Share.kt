package app.ui

import android.content.Intent
import com.dy.app.MainActivity
import org.json.JSONObject

suspend fun shareItem(item: FeedItem, activity: MainActivity, position: Int) {
    val obj: JSONObject
    try {
        obj = ApiClient3.sharePost(item.pid)
    } catch (e: ApiException) {
        activity.handleLoadError(e)
        return
    } catch (e: Exception) {
        activity.showToast("分享失败")
        return
    }
    try {
        // webLink is preferred. link is used only when webLink is empty or missing.
        val link = obj.optString("webLink").ifEmpty { obj.optString("link") }
        if (link.isEmpty()) {
            activity.showToast("分享暂时不可用")
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, item.title + "\n" + link)
        }
        // If startActivity throws, the share count is not updated.
        activity.startActivity(Intent.createChooser(intent, "分享到"))
        // A missing shares field keeps the current count.
        item.shares = obj.optInt("shares", item.shares)
        activity.refreshPageHolder(position)
    } catch (e: ApiException) {
        activity.handleLoadError(e)
    } catch (e: Exception) {
        activity.showToast("分享失败")
    }
}
