/*
 * Deletes one favorites folder through the API and reloads the activity's folder list only once
 * that call returns; any failure shows a toast instead.
 */
package app.ui

import com.dy.app.FavFoldersActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 删除收藏夹，成功后刷新列表。
class DeleteFavFolderJob(
    private val folderId: String,
    private val activity: FavFoldersActivity
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new DeleteFavFolderJob(..., null)).
    constructor(folderId: String, activity: FavFoldersActivity, completion: Continuation<*>?) : this(folderId, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            ApiClient.instance.deleteFavFolder(folderId)
            activity.loadFolders()
        } catch (error: ApiException) {
            // API errors carry their own message; any other exception falls back to a generic one.
            activity.showToast(error.message)
        } catch (_: Exception) {
            activity.showToast("删除失败")
        }
    }
}
