/*
 * Fetches a token for a picked wardrobe source on the IO dispatcher and records it on the draft
 * MediaEntry. It then ends the draft's uploading state and refreshes the studio settings UI, on
 * every path except the logout for an invalid token.
 */
package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudioTokenLoad(sourceId: String, draft: MediaEntry, pickedName: String, prevToken: MediaEntry?, activity: StudioActivity) {
        try {
            val data = withContext(Dispatchers.IO) { WardrobeUseJob(sourceId, null).invokeSuspend(Unit) as org.json.JSONObject }
            // An empty token string becomes null, which the when below records as the draft's
            // error. An empty img leaves the current cover unchanged.
            draft.filePath = data.optString("token").ifEmpty { null }
            draft.lastModified = System.currentTimeMillis()
            data.optString("img").takeIf { it.isNotEmpty() }?.let { draft.coverImage = it }
            when {
                draft.filePath == null -> draft.errorMessage = "这件暂时用不了"
                // The name toast appears only for a usable token, a non-empty name and no earlier
                // token.
                pickedName.isNotEmpty() && prevToken == null -> activity.showToast(
                    "已选用「" + pickedName + "」"
                )
            }
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) { activity.logout(); return }
            val msg = e.message ?: "这件暂时用不了"
            draft.errorMessage = msg
            activity.showToast(msg)
        } catch (_: Exception) {
            draft.errorMessage = "网络开小差了"
        }
        draft.uploading = false
        activity.updateSettingsUi()
    }
