package app.ui

import com.dy.app.MainActivity

/**
 * 单条 one 刷新格子与播放器，原位替换、不换序。
 */
private suspend fun MainActivity.CardReloader(item: FeedItem, pos: Int) {
    try {
        val r = ApiClient3.fetchFeed("one", 0, item.pid)
        // An empty result leaves the card and player untouched.
        val fresh = r.value.firstOrNull() ?: return
        fresh.urlSuppressed = item.urlSuppressed   // 抑制标记跟着作品走
        val adapter = this.adapter
        // The position may be stale after the fetch, so replace only while it is in range.
        if (pos in adapter.items.indices) {
            adapter.items[pos] = fresh
            adapter.notifyItemChanged(pos)
        }
        // 把新 url 交给播放池
        fresh.playUrl?.let { pool.playAt(it, pos, 0L) }
    } catch (e: Exception) {
        showToast("这条片子加载失败了")
    }
}
