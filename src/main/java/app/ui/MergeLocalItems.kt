/*
 * Reconciles a server JSON array with the locally stored studio index while holding
 * StudioSyncManager.lock, saves the merged index, and returns it as StudioItem objects sorted by
 * SortComparator(3).
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray

suspend fun mergeLocalItems(context: Context, input: JSONArray): List<StudioItem> {
    return StudioSyncManager.lock.withLock {
        val index = StudioSyncManager.loadIndex(context)
        val serverIds = HashSet<String>()
        for (i in 0 until input.length()) {
            val obj = input.optJSONObject(i) ?: continue
            val id = obj.optString("id")
            if (id.length == 0) continue
            serverIds.add(id)
            // Server objects replace any local entry with the same id; objects that are null or
            // have an empty id are skipped and not counted as server ids.
            index[id] = obj
        }
        val iterator = index.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value
            if (!serverIds.contains(key)) {
                // An entry the server did not send survives only if its video file exists and its
                // status is exactly "done"; for example, a "pending" entry that has a video is
                // still removed.
                if (!StudioSyncManager.hasVideo(context, key) || value.optString("status") != "done") {
                    iterator.remove()
                }
            }
        }
        StudioSyncManager.saveIndex(context, index)
        index.values.map { it.toLocalItem() }.sortedWith(SortComparator(3) as Comparator<StudioItem>)
    }
}
