package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.delay

/** 等 10 秒后重新加载工坊数据 */
suspend fun StudioActivity.delayedRefresh() { delay(10_000); loadStudioData() }
