package app.ui

import android.support.v4.media.session.b_2
import com.dy.app.StudioActivity

suspend fun batchDeleteStudio(selected: List<StudioItem>, activity: StudioActivity) {
    var 失败 = 0
    for (t in selected) {
        val ok = StudioActivity.deletePrompt(activity, t)
        if (!ok) 失败++
    }
    val token = b_2.a.getString("token", null)
    if (token.isNullOrEmpty()) return
    if (失败 > 0) {
        activity.showToast("有 $失败 条没删掉，稍后再试")
    }
    if (activity.selectedConversion == selected.first().conversion) activity.selectedConversion = null
    activity.loadStudioData()
}
