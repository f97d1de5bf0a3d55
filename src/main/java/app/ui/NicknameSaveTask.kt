package app.ui

import android.widget.Toast
import com.dy.app.BaseActivity

/**
 * 昵称保存请求
 */
class NicknameSaveTask(
    private val nickname: String,
    private val context: BaseActivity,
    private val callback: UiActionTask,
) {
    suspend operator fun invoke() {
        try {
            app.ui.ApiClient.instance.updateNickname(nickname)
            Toast.makeText(context, "昵称已设为 $nickname", Toast.LENGTH_SHORT).show()
            // The callback runs only after the server accepted the nickname. Any exception skips
            // it and shows its message instead.
            callback()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "保存失败", Toast.LENGTH_SHORT).show()
        }
    }
}
