package app.ui

import com.dy.app.FavFoldersActivity

// 删除收藏夹，成功后刷新列表。
class DeleteFavFolderJob(
    private val folderId: String,
    private val activity: FavFoldersActivity
) {

    suspend fun run() {
        try {
            ApiClient.instance.deleteFavFolder(folderId)
            // The list reloads only when the delete call returns without throwing.
            activity.loadFolders()
        } catch (error: ApiException) {
            activity.showToast(error.message)
        } catch (_: Exception) {
            activity.showToast("删除失败")
        }
    }
}
