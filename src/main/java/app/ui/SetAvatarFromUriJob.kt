/*
 * Reads the picked image off the main thread into a data string, then opens the avatar
 * confirmation with a follow-up task that carries that string; read failures show a toast.
 */
package app.ui

import android.net.Uri
import app.common.Session
import com.dy.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

// 读取所选图片并生成头像数据。
class SetAvatarFromUriJob(private val activity: MainActivity, private val uri: Uri) : suspend (CoroutineScope) -> Unit {

    /** Launched by the picker's result (MainActivityListener 1). */
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        // 读取图片在 IO 调度执行，避免阻塞主线程。
        try {
            // ThumbnailEncoder is cast to a suspend block so withContext runs it on the IO
            // dispatcher and returns its string.
            val dataUrl = withContext(Dispatchers.IO,
                ThumbnailEncoder(activity, uri, null) as suspend CoroutineScope.() -> String
            )
            AvatarConfirm.show(activity, dataUrl, UiActionTask(activity, 1, dataUrl))
        } catch (error: Exception) {
            activity.showToast(error.message ?: "无法读取图片")
        }
    }
}
