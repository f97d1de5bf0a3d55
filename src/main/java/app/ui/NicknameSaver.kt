/*
 * Sends a new nickname to the API and, on success, runs the draft callback without showing any
 * toast. Any failure shows a toast with the API error message or a fixed text.
 */
package app.ui

import com.dy.app.DraftsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class NicknameSaver(
    private val nickname: String,
    private val draft: DraftActionFunction,
    private val activity: DraftsActivity
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new NicknameSaver(..., null)).
    constructor(nickname: String, draft: DraftActionFunction, activity: DraftsActivity, completion: Continuation<*>?) : this(nickname, draft, activity)

    /**
     * The scope is ignored and the call goes to the no-argument invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val message = try {
            ApiClient.instance.updateNickname(nickname)
            draft.invoke()
            // Returning here skips the toast at the end, so it appears only on failure.
            return
        } catch (e: ApiException) {
            e.message
        } catch (_: Exception) {
            "昵称没保存上"
        }
        activity.showToast(message)
    }
}
