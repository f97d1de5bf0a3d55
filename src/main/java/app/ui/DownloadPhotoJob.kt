/*
 * Asks the server for a signed download address for one photo, checks that address against a
 * strict pattern, and hands it to the system DownloadManager to save as a JPEG in public
 * Downloads. An invalid token triggers the activity's renew action, other failures show a toast,
 * and the photo is removed from the activity's downloads at the end in every case.
 */
package app.ui

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.dy.app.PhotoActivity
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// 图片下载：先校验服务端返回的签名地址，再交给系统 DownloadManager。
class DownloadPhotoJob(
    private val photo: PhotoDownload,
    private val activity: PhotoActivity
) : suspend (CoroutineScope) -> Unit {
    /** The form PhotoActivity.requestDownload launches it in, with the continuation slot left null. */
    constructor(photo: PhotoDownload, activity: PhotoActivity, continuation: Continuation<*>?) : this(photo, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val body = ApiClient.instance.requestJson("/app/api/photos/${photo.url()}", JSONObject())
            val raw = body.optString("url")
            // 地址必须指向本图片路径，并带有 u、e、s（及可选 g）参数。
            val pattern = Pattern.compile(
                "^${Pattern.quote("/app/api/photos/${photo.path()}")}" +
                    "\\?u=[0-9]{1,16}&e=[0-9]{10,12}&s=[a-f0-9]{32}${if (photo.index == null) "" else "&g=[01]"}$"
            )
            // The photo path is quoted so it matches literally, and the g parameter is required
            // exactly when photo.index is non-null; a mismatch makes require throw
            // IllegalArgumentException, which ends in the generic failure toast.
            require(pattern.matcher(raw).matches())
            // The millisecond timestamp keeps repeated downloads of the same photo from sharing
            // one file name.
            val fileName = "${photo.fileName()}-${System.currentTimeMillis()}.jpg"

            // 由系统 DownloadManager 保存到公共下载目录。
            val request = DownloadManager.Request(Uri.parse(ApiClient3.resolveUrl(raw)))
                .setTitle("下载图片")
                .setMimeType("image/jpeg")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            checkNotNull(activity.getSystemService(DownloadManager::class.java)).enqueue(request)
            Toast.makeText(activity, "已开始下载，可在下载文件夹查看", Toast.LENGTH_SHORT).show()
        } catch (error: CancellationException) {
            // Rethrown so cancellation keeps propagating instead of being reported as a download
            // failure.
            throw error
        } catch (error: ApiException) {
            if (error.isTokenInvalid) PhotoActivity.handleAction(activity, "renew")
            else Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
        } catch (_: Exception) {
            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs on every outcome, including cancellation, so the photo always leaves
            // downloads.
            activity.downloads.remove(photo)
        }
    }
}
