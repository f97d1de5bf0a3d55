/*
 * Runs the update check as a coroutine body for MainActivity, passing on whether it should stay
 * silent.
 */
package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The app update check as MainActivity launches it: silently at start and on resume, and by
 * hand ([silent] false) from the "mine" panel's version line. Runs [checkUpdate].
 */
class NoticeLoadTask(
    private val silent: Boolean,
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used, and the continuation given to the constructor is never stored.
     */
    override suspend fun invoke(scope: CoroutineScope) = checkUpdate(activity, silent)
}
