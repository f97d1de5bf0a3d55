package app.ui

import android.content.Context
import kotlinx.coroutines.sync.withLock

suspend fun saveCacheValue(context: Context, key: String, value: String) = cacheMutex.withLock {
    val index = loadIndex(context)
    // A missing key changes nothing, but the index is still saved.
    index[key]?.put("pid", value)
    saveIndex(context, index)
}
