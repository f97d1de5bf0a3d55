/*
 * Caches finished studio videos on disk and keeps a per-user JSON index of job objects. A sync
 * needs a non-empty token and, when the wifiOnly preference is set, an unmetered network. It
 * fetches the job list, merges it into local data, then downloads done videos that have no cached
 * file yet.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import app.common.Session
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本地视频缓存管理器。
 * 存储位置: filesDir/studio_videos/
 * 索引文件: filesDir/studio_index_<uid>.json
 */
object StudioSyncManager {

    val lock = Mutex()
    @JvmField
    val pendingIds = HashSet<String>()

    fun getVideoDir(ctx: Context): File {
        val dir = File(ctx.filesDir, "studio_videos")
        // mkdirs runs on every lookup, so callers can write into the returned directory without
        // checking; it just returns false when the directory already exists.
        dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getVideoFile(ctx: Context, id: String): File {
        return File(getVideoDir(ctx), "$id.mp4")
    }

    @JvmStatic
    fun hasVideo(ctx: Context, id: String): Boolean {
        val f = getVideoFile(ctx, id)
        // A zero-length file counts as missing, so uploadItems downloads it again.
        return f.exists() && f.length() > 0
    }

    @JvmStatic
    fun isWifiOnly(ctx: Context): Boolean {
        return ctx.getSharedPreferences(
            "studio_cache", android.content.Context.MODE_PRIVATE
        ).getBoolean("wifiOnly", false)
    }

    fun isUnmeteredAllowed(ctx: Context): Boolean {
        // With wifiOnly off (the default) any network is allowed; with it on, a missing
        // ConnectivityManager counts as not allowed.
        if (!isWifiOnly(ctx)) return true
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return !cm.isActiveNetworkMetered
    }

    @JvmStatic
    fun getCacheStats(ctx: Context): Pair<Int, Long> {
        val dir = getVideoDir(ctx)
        // If the directory cannot be listed, listFiles gives null and the stats become (0, 0).
        val files = dir.listFiles()?.filter { it.name.endsWith(".mp4") } ?: emptyList()
        val count = files.size
        val size = files.sumOf { it.length() }
        return count to size
    }

    // ── 本地索引 ──

    fun getIndexFile(ctx: Context): File {
        // Without a stored uid the index falls back to studio_index_0.json.
        val uid = Session.prefs.getString("uid", null) ?: "0"
        return File(ctx.filesDir, "studio_index_$uid.json")
    }

    fun loadIndex(ctx: Context): LinkedHashMap<String, JSONObject> {
        val map = LinkedHashMap<String, JSONObject>()
        try {
            val f = getIndexFile(ctx)
            if (f.exists()) {
                // Entries that are not objects or have no id are skipped. A repeated id replaces
                // the earlier object but keeps the earlier object's place in the order.
                val arr = JSONArray(f.readText())
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val id = obj.optString("id")
                    if (id.isNotEmpty()) map[id] = obj
                }
            }
        } catch (_: Exception) {
        }
        return map
    }

    fun saveIndex(ctx: Context, index: LinkedHashMap<String, JSONObject>) {
        try {
            val f = getIndexFile(ctx)
            val tmp = File(f.path + ".tmp")
            // Values are written in the map's insertion order.
            val arr = JSONArray(index.values.toList())
            FileOutputStream(tmp).use { it.write(arr.toString().toByteArray(Charsets.UTF_8)) }
            // The data is written to .tmp first, so a failed write leaves the old index untouched;
            // the result of renameTo is not checked.
            tmp.renameTo(f)
        } catch (_: Exception) {}
    }

    // ── 同步 ──

    /**
     * 已登录且网络允许时，从服务器拉取列表并合入本地数据，
     * 然后下载尚未缓存的视频。
     */
    suspend fun syncFromServer(ctx: Context) {
        val token = Session.prefs.getString("token", null) ?: return
        if (token.isEmpty()) return
        if (!isUnmeteredAllowed(ctx)) return

        try {
            val data = withContext(Dispatchers.IO) {
                ApiClient.jobsList()
            }
            // A response without items is treated as an empty list.
            val items = data.optJSONArray("items") ?: JSONArray()
            val updated = withContext(Dispatchers.IO) {
                mergeLocalItems(ctx, items)
            }
            // The merged items go straight into the download pass; the callback does nothing and
            // the count is dropped.
            uploadItems(ctx, updated) { _ -> }
        } catch (_: Exception) {
        }
    }

    /**
     * 将列表中状态为 done 且尚未缓存的视频下载到本地存储。
     * 返回下载成功的数量。
     */
    suspend fun uploadItems(ctx: Context, items: List<StudioItem>, onUploaded: (String) -> Unit): Int {
        // The network rule is checked here too, so direct calls also respect wifiOnly.
        if (!isUnmeteredAllowed(ctx)) return 0
        var count = 0
        for (item in items) {
            // Only done items with a video URL and no usable local file are fetched; for example,
            // three done items with one already cached lead to at most two downloads.
            if (item.status != "done" || item.video.isEmpty()) continue
            if (hasVideo(ctx, item.id)) continue
            val success = withContext(Dispatchers.IO) {
                DownloadFileJob(ctx, item.id, item.video, null).invokeSuspend(Unit) as Boolean
            }
            // Only successful downloads are counted and reported through onUploaded.
            if (success) {
                count++
                onUploaded(item.id)
            }
        }
        return count
    }
}
