/*
 * Renames a post through updatePostTitle and writes the server's title into folderJson, falling
 * back to newTitle when the response has none. The "same" flag chooses between the unchanged and
 * renamed toasts. An invalid token resets the tracker, clears the stored session and closes the
 * activity; other API errors show their own message, and any other exception shows a generic
 * failure toast.
 */
package app.ui

import app.common.Session
import com.dy.app.GridActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class RenameTask(
    private val folderId: String,
    private val newTitle: String,
    private val folderJson: JSONObject,
    private val activity: GridActivity
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new RenameTask(..., null)).
    constructor(folderId: String, newTitle: String, folderJson: JSONObject, activity: GridActivity, completion: Continuation<*>?) : this(folderId, newTitle, folderJson, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val data = ApiClient3.updatePostTitle(folderId, newTitle)
            // folderJson is changed in place, so any other holder of this same object sees the new
            // title.
            folderJson.put("title", data.optString("title", newTitle))
            activity.showToast(if (data.optBoolean("same")) "名字没变" else "已改名")
        } catch (e: ApiException) {
            if (e.isTokenInvalid) {
                // Login is no longer valid: drop the stored session and leave
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.finish()
            } else {
                activity.showToast(e.message)
            }
        } catch (e: Exception) {
            activity.showToast("改名失败")
        }
    }
}
