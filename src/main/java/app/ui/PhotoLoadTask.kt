package app.ui

import com.dy.app.PhotoActivity

// 会话校验后加载网页
class PhotoLoadTask(private val activity: PhotoActivity) {
    suspend operator fun invoke() {
        // The page loads only when a guest session exists; otherwise a retry prompt is shown.
        val ok = ApiClient.instance.ensureGuestSession()
        if (ok) {
            activity.web.loadUrl(activity.nativePath)
        } else {
            PhotoActivity.showRetry(activity)
        }
    }
}
