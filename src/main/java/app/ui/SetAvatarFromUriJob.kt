package app.ui

import android.net.Uri
import android.support.v4.media.session.b_2
import com.dy.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 读取所选图片并生成头像数据。
class SetAvatarFromUriJob(private val activity: MainActivity, private val uri: Uri) {

    suspend fun run() {
        // 读取图片在 IO 调度执行，避免阻塞主线程。
        try {
            val dataUrl = withContext(Dispatchers.IO) {
                ThumbnailEncoder(activity, uri).run()
            }
            // Runs back on the caller's context after the IO block; read or encode failures reach
            // the toast below.
            AvatarConfirm.show(activity, dataUrl, UiActionTask(activity, 1, dataUrl))
        } catch (error: Exception) {
            activity.showToast(error.message ?: "无法读取图片")
        }
    }
}
