/*
 * Syncs cached items, re-rendering jobs when any changed, then warns once when the local video
 * cache reaches 2 GB; dirty is reset however it exits.
 */
package app.ui

import com.dy.app.StudioActivity

/** 同步素材列表，有结果就重绘任务；本机视频缓存达到 2GB 时只提醒一次 */
suspend fun StudioActivity.checkStorage() {
  try {
    StudioSyncManager.uploadItems(this, cachedItems) { queryOuts() }.also {
      if (it > 0) renderJobs() }
    if (getSharedPreferences("studio_cache", 0).getBoolean("warned2g", false) ||
      StudioSyncManager.getCacheStats(this).second < (1L shl 31)) return
    getSharedPreferences("studio_cache", 0).edit().putBoolean("warned2g", true).apply()
    val sizeMb = StudioSyncManager.getCacheStats(this).second / 1048576
    AlertBuilder(this).apply {
      title = "手机里存的视频有点多了"
      setMessage("视频工坊已经在这台手机上存了 ${"%.1f".format(sizeMb / 1024.0)} GB。\n\n不想要的可以在历史记录里长按删掉，或者在「保存设置」里一键清空。")
      setNegativeButton("知道了", null)
    }.show()
  } finally { dirty = false }
}
