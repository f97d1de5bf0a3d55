/*
 * Under StudioSyncManager.lock, deletes an item's video file and its index entry; the index is
 * saved only when the id was present.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.sync.withLock

suspend fun removeLocalItem(context: Context, id: String) {
    StudioSyncManager.lock.withLock {
        val videoFile = StudioSyncManager.getVideoFile(context, id)
        // The delete result is not checked, so the index entry is removed even when no file
        // existed.
        videoFile.delete()
        val index = StudioSyncManager.loadIndex(context)
        if (index.remove(id) != null) {
            StudioSyncManager.saveIndex(context, index)
        }
    }
}
