/*
 * Fetches the favourite-folder list and its limits, refills activity.folders in place, then
 * refreshes the adapter and the empty-state views. An invalid token clears the session preferences
 * and closes the screen; any other failure becomes a toast.
 */
package app.ui

import app.common.Session
import android.view.View
import android.widget.TextView
import com.dy.app.FavFoldersActivity

internal suspend fun loadFolders(activity: FavFoldersActivity) {
    try {
        val data = ApiClient3.listFavFolders("")
        activity.maxFolders = data.optInt("max", 0)
        // nameMax falls back to the current maxNameLength, while a missing max becomes 0.
        activity.maxNameLength = data.optInt("nameMax", activity.maxNameLength)
        val list = data.optJSONArray("folders"); activity.folders.clear()
        // A missing array gives zero iterations, and entries that are not objects are skipped.
        repeat(list?.length() ?: 0) { list?.optJSONObject(it)?.let(activity.folders::add) }
        activity.adapter.notifyDataSetChanged()
        // With an empty list the text gets visibility 0 (VISIBLE) and extraIds 8 (GONE); otherwise
        // the reverse.
        val empty = activity.folders.isEmpty()
        (activity.binding.tagIds as TextView).apply { visibility = if (empty) 0 else 8; setText("还没有收藏夹") }
        (activity.binding.extraIds as View).visibility = if (empty) 8 else 0
    } catch (e: ApiException) {
        if (e.isTokenInvalid()) {
            // 登录失效：清掉本地会话和保存的偏好，再关闭页面
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            activity.finish()
        }
        else activity.showToast(e.message)
    } catch (_: Exception) { activity.showToast("网络开小差了") }
}
