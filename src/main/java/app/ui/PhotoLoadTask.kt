/*
 * Ensures a guest session before loading nativePath into the activity's web view, and shows the
 * retry UI when the session cannot be ensured. There is no try/catch here, so an exception from
 * ensureGuestSession propagates to the launching coroutine.
 */
package app.ui

import com.dy.app.PhotoActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 会话校验后加载网页
class PhotoLoadTask(private val activity: PhotoActivity) : suspend (CoroutineScope) -> Unit {
    /** The form PhotoActivity.load launches it in, with the continuation slot left null. */
    constructor(activity: PhotoActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val ok = ApiClient.instance.ensureGuestSession()
        if (ok) {
            activity.web.loadUrl(activity.nativePath)
        } else {
            PhotoActivity.showRetry(activity)
        }
    }
}
