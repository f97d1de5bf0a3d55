/*
 * Sends the picked image data to the avatar endpoint, writes the returned avatar URL onto the feed
 * items authored by the stored uid, then redraws the list, reloads user info and toasts the
 * result.
 */
package app.ui

import app.common.Session
import com.dy.app.MainActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 头像上传：上传结果写回本人条目后刷新列表。
class AvatarUploadJob(private val imageData: String, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    /** The form in which the avatar picker's result (UiActionTask 1) launches it. */
    constructor(imageData: String, activity: MainActivity, completion: Continuation<*>?) : this(imageData, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            val body = ApiClient.instance.requestJson("/app/api/avatar", JSONObject().put("image", imageData))
            val avatar = body.optString("avatar")
            // Items are changed in place, so the adapter is told every row changed; a response
            // without an avatar field yields an empty string from optString.
            activity.feedItems
                .filter { it.authorUid == Session.prefs.getString("uid", null) }
                .forEach { it.avatarUrl = avatar }
            activity.feedAdapter.notifyItemRangeChanged(0, activity.feedAdapter.itemCount)
            activity.loadUserInfo()
            activity.showToast("头像已更新")
        } catch (error: Exception) {
            activity.showToast(error.message ?: "头像上传失败")
        }
    }
}
