/*
 * Under the shared cache lock, loads the index, sets "pid" to value on the entry for key, and
 * saves the index back.
 */
package app.ui

import android.content.Context
import app.ui.StudioSyncManager.loadIndex
import app.ui.StudioSyncManager.lock as cacheMutex
import app.ui.StudioSyncManager.saveIndex
import kotlinx.coroutines.sync.withLock

suspend fun saveCacheValue(context: Context, key: String, value: String) = cacheMutex.withLock {
    val index = loadIndex(context)
    // A key with no entry changes nothing, but the index is still saved.
    index[key]?.put("pid", value)
    saveIndex(context, index)
}
