package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DelayTask() : suspend (CoroutineScope) -> Unit {

    /** The form in which MainActivity launches it for a guest (the number is not used). */
    constructor(kind: Int, completion: Continuation<*>?) : this()

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Only requests a guest token. Failures are not caught here and reach the caller.
     */
    suspend operator fun invoke() {
        ApiClient3.instance.fetchGuestToken()
    }
}
