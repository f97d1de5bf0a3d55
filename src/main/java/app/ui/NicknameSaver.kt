package app.ui

import com.dy.app.DraftsActivity

class NicknameSaver(
    private val nickname: String,
    private val draft: DraftActionFunction,
    private val activity: DraftsActivity
) {
    suspend operator fun invoke() {
        val message = try {
            ApiClient.instance.updateNickname(nickname)
            draft.invoke()
            // Success returns early, so the toast below shows only on failure.
            return
        } catch (e: ApiException) {
            e.message
        } catch (_: Exception) {
            "昵称没保存上"
        }
        activity.showToast(message)
    }
}
