/*
 * Redeems a code with bindWalletCard, then reads the membership JSON, passes it to
 * MemberActivity.showMembership and shows one message; MemberInfoLoader is the coroutine body that
 * runs it. isLoading is reset in finally, so the activity's loading flag clears after success, API
 * error or network failure alike.
 */
package app.ui

import android.widget.EditText
import com.dy.app.MemberActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadMemberInfo(code: String, activity: MemberActivity) {
    try {
        val result = ApiClient3.bindWalletCard(code)
        // The input is cleared only when ok is true, but membership is reloaded either way.
        if (result.optBoolean("ok")) (activity.binding.codeInput as EditText).setText("")
        val info = ApiClient3.getJson("/app/api/membership")
        MemberActivity.showMembership(activity, info)
        // 有待支付的订单且余额不够时，说明还差多少
        val pending: JSONObject? = info.optJSONObject("pending")
        // The shortfall text appears only when a pending order exists and is not payable;
        // otherwise the redeem result's message is shown, which is empty if the key is missing.
        activity.showMessage(if (pending != null && !pending.optBoolean("payable")) {
            "⚠️ 余额不足，这一单还没买成（钱没有扣）\n" +
                "已充值到账，当前余额 ¥${info.optString("walletYuan")}\n" +
                "${pending.optString("desc")} 需要 ¥${pending.optInt("yuan")}，" +
                "还差 ¥${pending.optString("shortYuan")}\n" +
                "再买一张 ¥${info.optInt("topupYuan")} 的充值卡兑换，到账后会自动买好。"
        } else {
            result.optString("message")
        })
    } catch (e: ApiException) {
        // An invalid token logs out through MemberActivity.logout instead of showing the error.
        if (e.isTokenInvalid()) MemberActivity.logout(activity)
        else activity.showMessage(e.message)
    } catch (_: Exception) {
        activity.showMessage("网络开小差了")
    } finally {
        activity.isLoading = false
    }
}

/**
 * Java starts this as a coroutine body: launch(scope, context, start, new MemberInfoLoader(null, activity, code)).
 */
class MemberInfoLoader(completion: Continuation<*>?, private val activity: MemberActivity, private val code: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMemberInfo(code, activity)
}
