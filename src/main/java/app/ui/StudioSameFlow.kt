/*
 * Routes the result of a same-style request for a feed item, made off the main thread through
 * SameSeriesRequest, by HTTP status and the body's code field. Pay and member replies offer a
 * choice between unlocking, recharging, joining, or using only the style. An invalid token clears
 * local login data and preferences before redirecting. unlockInProgress is reset in finally, and
 * StudioSameFlow wraps the flow as a coroutine body.
 */
package app.ui

import android.content.Intent
import app.common.Session
import com.dy.app.MainActivity
import com.dy.app.MemberActivity
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * "做同款"：请求作品的同款数据；200 直接进工坊，402 弹积分解锁，403 弹开通会员，其余提示错误。
 */
suspend fun MainActivity.studioSameFlow(item: FeedItem, allowWhenMember: Boolean) {
    try {
        // Status and body come back as a pair, so the branches below decide by status rather than
        // by exception.
        val resp = withContext(Dispatchers.IO, SameSeriesRequest(item.pid, allowWhenMember, null) as suspend CoroutineScope.() -> Pair<Int, JSONObject>)
        val code = resp.first
        val body = resp.second
        when {
            code == 200 -> {
                startActivity(Intent(this@studioSameFlow, StudioActivity::class.java)
                    .putExtra("studioSame", body.toString()))
            }
            // A 402 counts as pay-to-unlock only when the body's code is "pay"; any other 402
            // falls through to the error toast.
            code == 402 && body.optString("code") == "pay" -> {
                // 余额够就直接解锁，不够就引导去充值
                val priceG = body.optInt("price")
                val gem2 = body.optInt("credits")
                // An equal balance is enough: with price 30 and credits 30, hasGem2 is true and
                // the dialog offers to unlock.
                val hasGem2 = gem2 >= priceG
                AlertBuilder(this@studioSameFlow).apply {
                    title = "解锁并做同款"
                    setMessage(
                        "这条作品的素材和提示词需要 ${priceG} 积分解锁（积分全额给作者）。\n" +
                        "你现在有 $gem2 积分。\n\n" +
                        if (hasGem2) "解锁后直接打开视频工坊，素材和提示词都会帮你填好。"
                        else "积分不够，先去充值；或者只用同款玩法，素材自己传。"
                    )
                    // The button's label and action both follow hasGem2: it either unlocks through
                    // startUnlock(item, true) or opens MemberActivity in credits mode.
                    setNegativeButton(if (hasGem2) "解锁（$priceG 积分）" else "去充值") { _, _ ->
                        if (hasGem2) startUnlock(item, true)
                        else startActivity(Intent(this@studioSameFlow, MemberActivity::class.java).putExtra("mode", "credits"))
                    }
                    // Opens the studio with this body through openStudioSame without calling
                    // startUnlock.
                    setNeutralButton("只用同款玩法") { _, _ -> MainActivity.openStudioSame(this@studioSameFlow, body) }
                    setPositiveButton("取消", null)
                    show()
                }
            }
            code == 403 && body.optString("code") == "member" -> {
                AlertBuilder(this@studioSameFlow).apply {
                    title = "做同款"
                    // An empty error field falls back to the default member-only text.
                    setMessage((body.optString("error").ifEmpty { "作品的素材是会员专属" }) + "\n\n也可以只用同款玩法，素材自己传。")
                    setNegativeButton("开通会员") { _, _ -> startActivity(Intent(this@studioSameFlow, MemberActivity::class.java)) }
                    setNeutralButton("只用同款玩法") { _, _ -> MainActivity.openStudioSame(this@studioSameFlow, body) }
                    setPositiveButton("取消", null)
                    show()
                }
            }
            else -> {
                // Covers every other status, including success codes other than 200.
                showToast(body.optString("error").ifEmpty { "做同款失败，稍后再试" })
            }
        }
    } catch (e: ApiException) {
        // Only an invalid token logs the user out; other API errors just show their message.
        if (e.isTokenInvalid()) {
            // 登录失效：清掉本地登录状态和偏好后回到登录
            ExposureTracker.reset()
            Session.prefs.edit().clear().apply()
            redirectToAuth()
        } else showToast(e.message)
    } catch (e: Exception) { showToast("网络开小差了") } finally { unlockInProgress = false }
}

/** The coroutine that MainActivity.startUnlock launches for "做同款": runs [studioSameFlow]. */
class StudioSameFlow(
    private val item: FeedItem,
    private val allowWhenMember: Boolean,
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.studioSameFlow(item, allowWhenMember)
}
