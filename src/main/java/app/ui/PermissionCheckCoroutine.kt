package app.ui

import com.dy.app.MainActivity
import com.dy.app.NotifyWorker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 让 NotifyWorker 检查一次通知，出错时忽略 */
suspend fun checkPermissions(activity: MainActivity) { try { StudioDialogs.checkNotifications(activity, true) } catch (e: Exception) {} }

/** The coroutine that MainActivity.onResume launches for a signed-in user: runs [checkPermissions]. */
class PermissionCheckCoroutine(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = checkPermissions(activity)
}
