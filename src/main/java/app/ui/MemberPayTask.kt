/*
 * Buys either credits or a membership, chosen by the form of payToken, and updates the membership
 * screen with the result. A paid reply shows a confirmation. An unpaid reply builds an
 * insufficient-balance message, and when the server gives a top-up link, stores it and shows the
 * top-up button. Membership reloads after a success or an API error, and isLoading is cleared on
 * every path.
 */
package app.ui

import android.view.View
import com.dy.app.MemberActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MemberPayTask(
    private val payToken: String,
    private val activity: MemberActivity,
    private val itemName: String,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new MemberPayTask(..., null)).
    constructor(payToken: String, activity: MemberActivity, itemName: String, completion: Continuation<*>?) : this(payToken, activity, itemName)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        try {
            val res = when {
                // A token such as "c:30" buys 30 credits. toInt throws on a non-numeric remainder,
                // and that exception reaches the generic catch. Any other token is sent whole as a
                // membership order.
                payToken.startsWith("c:") ->
                    ApiClient.instance.buyCredits(payToken.removePrefix("c:").toInt())
                else ->
                    ApiClient.instance.createMembershipOrder(payToken)
            }
            if (res.optBoolean("paid")) {
                activity.showMessage("✅ " + res.optString("message"))
            } else {
                // optInt returns 0 when suggestTopup is missing.
                val needYuan = res.optInt("suggestTopup")
                val topupUrl = res.optString("topupUrl")
                val msg = buildString {
                    append("⚠️ 余额不足，还没买成（钱没有扣）\n")
                    append("订单 #").append(res.optString("orderId")).append("　").append(itemName).append("\n")
                    append("还差 ¥").append(res.optString("shortYuan"))
                    append("（当前余额 ¥").append(res.optString("walletYuan")).append("）\n")
                    append("去买一张 ¥").append(needYuan).append(" 的充值卡，")
                    append("兑换后这一单会自动买好。")
                }
                activity.showMessage(msg)
                // Without a topupUrl, only the message is shown and the button is left as it was.
                if (topupUrl.isNotEmpty()) {
                    activity.topupUrl = topupUrl
                    activity.topupYuan = needYuan
                    activity.binding.payButton.visibility = View.VISIBLE
                    activity.binding.hint.visibility = View.VISIBLE
                    activity.binding.payButton.text = "去买 ¥" + needYuan + " 的充值卡"
                }
            }
            activity.loadMembership()
        } catch (e: ApiException) {
            if (e.isTokenInvalid()) {
                MemberActivity.logout(activity)
            } else {
                activity.showMessage(e.message)
            }
            activity.loadMembership()
        } catch (e: Exception) {
            activity.showMessage("网络开小差了")
        } finally {
            activity.isLoading = false
        }
    }
}
