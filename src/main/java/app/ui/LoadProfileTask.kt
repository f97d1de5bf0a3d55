package app.ui

import com.dy.app.MainActivity

suspend fun loadProfileTask(activity: MainActivity) {
    try {
        activity.liveInfo = ApiClient2.instance.fetchCurrentContest()
    } catch (e: Exception) {
        // keep the previous value
    }
    // Banner updates even after a failed fetch, using the previous liveInfo.
    activity.updateLiveBanner()
}
