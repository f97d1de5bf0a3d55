/*
 * Creates a favourites folder through ApiClient3 and, if that succeeds, reloads the activity's
 * folder list; FolderCreator is the coroutine body that runs it. Failures show a toast instead.
 */
package app.ui

import com.dy.app.FavFoldersActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun createFolder(name: String, activity: FavFoldersActivity) {
    val msg = try {
        // The return skips the toast, so a toast appears only when create or reload throws.
        ApiClient3.createFavFolder(name); activity.loadFolders(); return
    } catch (e: ApiException) { e.message }
    catch (_: Exception) { "创建失败" }
    activity.showToast(msg)
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new FolderCreator(..., null)).
 */
class FolderCreator(private val name: String, private val activity: FavFoldersActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = createFolder(name, activity)
}
