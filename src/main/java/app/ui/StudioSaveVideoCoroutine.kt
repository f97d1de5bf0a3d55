/*
 * Saves a studio video to the gallery as dy_video_<id>.mp4, doing the save on the IO dispatcher,
 * then toasts the result.
 */
package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveVideoToGallery(activity: StudioActivity, item: StudioItem) {
    val fileName = "dy_video_${item.id}.mp4"
    val ok = withContext(Dispatchers.IO) {
        SaveVideoToGallery(activity, item.id, fileName, null).invokeSuspend(Unit) as Boolean
    }
    val msg = if (ok) "已存进相册（Movies/抖淫）" else "存进相册失败，手机空间够吗？"
    activity.showToast(msg)
}
