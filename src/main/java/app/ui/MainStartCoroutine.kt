/*
 * Collects FlagHolder.FLAG_HOLDER and passes each value to MainActivity.onAppEvent, staying
 * suspended in collect inside the coroutine that launched it.
 */
package app.ui

import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun MainActivity.mainStart() {
    FlagHolder.FLAG_HOLDER.collect { onAppEvent(it) }
}

/** The coroutine that MainActivity starts in onCreate: hands the app's events to it ([mainStart]). */
class MainStartCoroutine(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.mainStart()
}
