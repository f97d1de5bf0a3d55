package app.ui

import com.dy.app.FavFoldersActivity

internal suspend fun createFolder(name: String, activity: FavFoldersActivity) {
    // On success the list reloads and returns early. Only failures reach the toast.
    val msg = try {
        ApiClient3.createFavFolder(name); activity.loadFolders(); return
    } catch (e: ApiException) { e.message }
    catch (_: Exception) { "创建失败" }
    activity.showToast(msg)
}
