package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 清理本地视频工坊缓存 */
suspend fun StudioActivity.clearCache(context: StudioActivity) { withContext(Dispatchers.IO) { context.clearCacheJob() }; showToast("已清空"); loadStudioData(); updateSaveHint() }
