/*
 * Uploads one media entry and records the result on it. A thumbnail is produced on the IO
 * dispatcher first, then the activity's progress is reset and its settings UI is refreshed. The
 * upload job runs on IO with the entry key, the uri, the size limit in MB and a progress callback.
 * A non-empty token from the response becomes the entry's file path. Errors are stored on the
 * entry and shown as a toast, and an invalid token logs the user out and returns early. Every
 * other path ends by clearing the uploading flag and refreshing the UI.
 */
package app.ui

import android.net.Uri
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UploadTask(
    private val activity: StudioActivity,
    private val uri: Uri,
    private val entry: MediaEntry,
    private val settings: StudioConfig,
) {
    suspend operator fun invoke() {
        // The thumbnail finishes before the progress reset, so the upload starts only after it is
        // done.
        withContext(Dispatchers.IO) { MediaThumbnailLoader(this@UploadTask.entry, null, this@UploadTask.uri, this@UploadTask.activity).invokeSuspend(Unit) }

        this@UploadTask.activity.resetProgress()
        this@UploadTask.activity.updateSettingsUi()

        try {
            val response = withContext(Dispatchers.IO) {
                MediaUploadJob(this@UploadTask.entry.key, this@UploadTask.activity, this@UploadTask.uri, this@UploadTask.settings.uploadMaxMb, CallbackLambda(this@UploadTask.entry, 2, this@UploadTask.activity), null).invokeSuspend(Unit)
            } as JSONObject

            val token = response.optString("token")
            this@UploadTask.entry.filePath = if (token.isNotEmpty()) token else null
            this@UploadTask.entry.lastModified = System.currentTimeMillis()

            // Only audio entries take "d", and only when it is above 0.0; a missing key reads as
            // 0.0 and is skipped.
            if (this@UploadTask.entry.key == "audio" && response.optDouble("d", 0.0) > 0.0) {
                this@UploadTask.entry.ratio = response.optDouble("d", 0.0)
            }

            if (this@UploadTask.entry.filePath == null) {
                this@UploadTask.entry.errorMessage = "上传失败"
            }
        } catch (error: ApiException) {
            // Returning here skips the uploading reset and the final UI refresh.
            if (error.isTokenInvalid()) {
                // Session is gone: log out and leave the entry state as it is.
                this@UploadTask.activity.logout()
                return
            }
            // A null exception message falls back to the generic upload-failed text.
            val message = error.message ?: "上传失败"
            this@UploadTask.entry.errorMessage = message
            this@UploadTask.activity.showToast(message)
        } catch (error: Exception) {
            val message = error.message ?: "上传失败"
            this@UploadTask.entry.errorMessage = message
            this@UploadTask.activity.showToast(message)
        }
        // Reached on success and on every error except an invalid token.
        this@UploadTask.entry.uploading = false
        this@UploadTask.activity.updateSettingsUi()
    }
}
