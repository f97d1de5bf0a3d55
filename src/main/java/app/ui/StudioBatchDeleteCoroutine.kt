/*
 * Deletes each selected item through deletePrompt and counts the failures. Only when a token is
 * stored does it report them, clear a matching selected conversion and reload the studio data.
 */
package app.ui

import app.common.Session
import com.dy.app.StudioActivity

suspend fun batchDeleteStudio(selected: List<StudioItem>, activity: StudioActivity) {
    var 失败 = 0
    for (t in selected) {
        val ok = StudioActivity.deletePrompt(activity, t)
        if (!ok) 失败++
    }
    val token = Session.prefs.getString("token", null)
    if (token.isNullOrEmpty()) return
    if (失败 > 0) {
        activity.showToast("有 $失败 条没删掉，稍后再试")
    }
    if (activity.selectedConversion == selected.first().conversion) activity.selectedConversion = null
    activity.loadStudioData()
}
