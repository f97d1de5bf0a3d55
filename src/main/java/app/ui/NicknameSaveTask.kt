/*
 * Saves a nickname through ApiClient, confirms it with a toast and then invokes the callback. Any
 * exception shows its message in a toast, with a fallback when the message is null.
 */
package app.ui

import android.widget.Toast
import com.dy.app.BaseActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 昵称保存请求
 */
class NicknameSaveTask(
    private val nickname: String,
    private val context: BaseActivity,
    private val callback: UiActionTask,
) : suspend (CoroutineScope) -> Unit {
    /** The form the nickname dialog's save button launches it in, with the continuation slot left null. */
    constructor(nickname: String, context: BaseActivity, callback: UiActionTask, continuation: Continuation<*>?) : this(nickname, context, callback)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            app.ui.ApiClient.instance.updateNickname(nickname)
            Toast.makeText(context, "昵称已设为 $nickname", Toast.LENGTH_SHORT).show()
            // Reached only when updateNickname returned without throwing, so the callback never
            // runs after a failed save.
            callback()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "保存失败", Toast.LENGTH_SHORT).show()
        }
    }
}
