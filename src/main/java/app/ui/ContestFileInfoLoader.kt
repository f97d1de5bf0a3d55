/*
 * Reads a picked video's duration and size on the IO dispatcher and changes nothing unless the
 * "up" tab is showing. It then either warns that the length is out of range or shows the choice,
 * stores uri as videoUri and calls updateSubmitState.
 */
package app.ui

import android.net.Uri
import com.dy.app.ContestSubmitActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 后台读出时长与大小，再刷新文件提示 */
private suspend fun ContestSubmitActivity.ContestFileInfoLoader(uri: Uri) {
    val (seconds, size) = withContext(Dispatchers.IO) { VideoInfoLoader(this@ContestFileInfoLoader, uri, null).invokeSuspend(Unit) as Pair<Double, Long> }
    if (tab != "up") return
    // Bytes become MB, so 5242880 gives " · 5.0MB".
    val sizeNote = if (size > 0) String.format(" · %.1fMB", size / (1024.0 * 1024.0)) else ""
    // A duration of 0 or less is unreadable, so it skips the check. With minDuration 3 and
    // maxDuration 60, 3.0 fails, 60.4 rounds to 60 and passes, and 60.5 rounds to 61 and fails.
    if (seconds > 0 && (seconds <= minDuration || Math.round(seconds) > maxDuration)) {
        fileInfo.setTextColor(0xFFFF7D97.toInt())
        fileInfo.text = String.format(
            "这个视频 %.1f 秒，上传的要超过 ${minDuration} 秒（不含 ${minDuration} 秒）、不超过 ${maxDuration} 秒",
            seconds.toDouble())
        return
    }
    fileInfo.setTextColor(0xFFA5A5B2.toInt())
    fileInfo.text = if (seconds > 0) String.format("已选：%.1f 秒$sizeNote", seconds.toDouble())
                    else "已选（读不出时长，上传后服务器再检查）$sizeNote"
    videoUri = uri
    updateSubmitState()
}

/** The coroutine body ContestSubmitCallbacks launches once a video is picked. */
class ContestFileInfoLoader(
    private val activity: ContestSubmitActivity,
    private val uri: Uri,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.ContestFileInfoLoader(uri)
}
