package app.ui

import com.dy.app.DraftsActivity
import org.json.JSONObject

class DraftDeleteTask(
    private val draft: JSONObject,
    private val activity: DraftsActivity,
) {
    suspend fun invoke() {
        try {
            ApiClient.instance.deleteDraft(draft.optString("id"))
            // Reload only after a successful delete; on failure the list stays as it was.
            activity.showToast("草稿已删除")
            activity.loadDrafts(true)
        } catch (e: ApiException) {
            activity.showToast(e.message)
        } catch (e: Exception) {
            activity.showToast("删除失败")
        }
    }
}
