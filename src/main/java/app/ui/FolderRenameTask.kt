package app.ui

import com.dy.app.FavFoldersActivity

class FolderRenameTask(
    val folderId: String,
    val name: String,
    val activity: FavFoldersActivity
) {
    suspend operator fun invoke() {
        val message: String?
        try {
            ApiClient3.renameFavFolder(folderId, name)
            activity.loadFolders()
            // Success reloads the folders and returns, so the toast below runs only after a
            // failure.
            return
        } catch (e: ApiException) {
            message = e.message
        } catch (exception: Exception) {
            message = "改名失败"
        }
        activity.showToast(message)
    }
}
