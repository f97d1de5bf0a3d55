/*
 * Under the shared cache lock, deletes each file in the video directory, then the index file,
 * returning whether that last deletion succeeded.
 */
package app.ui

import android.content.Context
import app.ui.StudioSyncManager.getIndexFile
import app.ui.StudioSyncManager.getVideoDir
import app.ui.StudioSyncManager.lock as cacheMutex
import kotlinx.coroutines.sync.withLock

suspend fun clearCache(context: Context): Boolean = cacheMutex.withLock {
    getVideoDir(context).listFiles()?.forEach { it.delete() }
    getIndexFile(context).delete()
}
