package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudioTokenLoad(sourceId: String, draft: Navigator, pickedName: String, prevToken: Navigator?, activity: StudioActivity) {
        try {
            val data = withContext(Dispatchers.IO) { WardrobeUseJob(sourceId) }
            // An empty token becomes null, which marks the draft as unusable below.
            draft.token = data.optString("token").ifEmpty { null }
            draft.tokenTime = System.currentTimeMillis()
            data.optString("img").takeIf { it.isNotEmpty() }?.let { draft.coverImage = it }
            when {
                draft.token == null -> draft.errorText = "这件暂时用不了"
                // Confirm only when a name was picked and there was no previous token.
                pickedName.isNotEmpty() && prevToken == null -> activity.showToast(
                    "已选用「" + pickedName + "」"
                )
            }
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) { activity.logout(); return }
            val msg = e.message ?: "这件暂时用不了"
            draft.errorText = msg
            activity.showToast(msg)
        } catch (_: Exception) {
            draft.errorText = "网络开小差了"
        }
        // Reached after success and handled errors, but not after logout, which returns early.
        draft.busy = false
        activity.updateSettingsUi()
    }
