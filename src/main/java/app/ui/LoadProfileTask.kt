package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadProfileTask(activity: MainActivity) {
    try {
        activity.liveInfo = ApiClient2.instance.fetchCurrentContest()
    } catch (e: Exception) {
        // keep the previous value
    }
    // Banner updates even after a failed fetch, using the previous liveInfo.
    activity.updateLiveBanner()
}

/** The coroutine that MainActivity.onResume launches for the live contest badge: runs [loadProfileTask]. */
class LoadProfileTask(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadProfileTask(activity)
}
