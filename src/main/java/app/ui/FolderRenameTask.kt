/*
 * Renames a favourites folder through ApiClient3 as a coroutine body, ignoring the scope argument.
 * On success it reloads the activity's folder list; on any failure it shows a toast instead.
 */
package app.ui

import com.dy.app.FavFoldersActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FolderRenameTask(
    val folderId: String,
    val name: String,
    val activity: FavFoldersActivity
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new FolderRenameTask(..., null)).
    constructor(folderId: String, name: String, activity: FavFoldersActivity, completion: Continuation<*>?) : this(folderId, name, activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val message: String?
        try {
            ApiClient3.renameFavFolder(folderId, name)
            activity.loadFolders()
            // Returning here skips the toast, so a successful rename shows no message. If
            // loadFolders throws, the generic failure text is shown.
            return
        } catch (e: ApiException) {
            message = e.message
        } catch (exception: Exception) {
            message = "改名失败"
        }
        activity.showToast(message)
    }
}
