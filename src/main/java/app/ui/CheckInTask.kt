/*
 * Runs a check-in request on the IO dispatcher and turns its (status, JSON) result into feedback
 * on MainActivity. The result can be a success toast with the new balance, an "already checked in"
 * toast, a join-channel dialog, or the server's error text. User info is reloaded after any result
 * that did not throw. The single-argument invoke lets the class be launched as a suspend lambda
 * over a CoroutineScope, and it forwards to the no-argument invoke.
 */
package app.ui

import com.dy.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// 签到请求协程
class CheckInTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    /** The form in which the task card's check-in row (MainActionLambda 3) launches it. */
    constructor(activity: MainActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // The block is cast so that destructuring yields the HTTP-style status code first and
            // the response body second.
            val (status, data) = withContext(Dispatchers.IO, app.ui.CheckinCoroutine(2, null) as suspend CoroutineScope.() -> Pair<Int, org.json.JSONObject>)
            // A 200 response is read through its "checked" flag: true means a new check-in, so the
            // balance is shown, and false falls through to the "already checked" branch.
            if (status == 200 && data.optBoolean("checked")) {
                activity.showToast("✅ 签到成功 +1 积分，现在 ${data.optInt("balance")} 积分")
            } else if (status == 200) {
                activity.showToast("今天已经签过了，明天再来")
            } else if (status == 403 && data.optString("code") == "join") {
                val links = data.optJSONArray("links")
                val first = links?.optJSONObject(0)
                app.ui.AlertBuilder(activity).apply {
                    title = "先加入官方频道"
                    message = data.optString("error").ifEmpty { "加入官方频道才能签到" }
                    setPositiveButton("取消", null)
                    // The join button is added only when the "links" array has an object at index
                    // 0, and its label falls back to a default when the text is empty; "Cancel"
                    // sits in the positive slot.
                    if (first != null) setNegativeButton(
                        first.optString("text").ifEmpty { "去加入" }
                    ) { _, _ ->
                        val url = first.optString("url")
                        if (url.startsWith("tg://")) {
                            try {
                                val intent = android.content.Intent(
                                    android.content.Intent.ACTION_VIEW
                                )
                                intent.data = android.net.Uri.parse(url)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                activity.redirectToHome(android.net.Uri.parse(url))
                            }
                        } else activity.redirectToHome(android.net.Uri.parse(url))
                    }
                }.show()
            } else {
                activity.showToast(
                    data.optString("error").ifEmpty { "签到失败，稍后再试" }
                )
            }
            // Reached after every status branch, including failures reported only through the
            // status, but skipped when the request throws.
            activity.loadUserInfo()
        } catch (e: app.ui.ApiException) {
            // An invalid token resets ExposureTracker and the stored preferences before sending the
            // user to sign in.
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                app.common.Session.prefs.edit().clear().apply()
                activity.redirectToAuth()
            } else activity.showToast(e.message)
        } catch (e: Exception) {
            // Any non-API exception, for example an I/O failure inside withContext, gets the
            // generic network toast.
            activity.showToast("网络开小差了")
        }
    }
}
