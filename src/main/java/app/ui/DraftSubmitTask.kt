/*
 * Publishes a draft and turns the server's reply or error into feedback on the drafts screen. A
 * successful publish shows a toast and reloads the list. An ApiException is handled one of three
 * ways: an invalid token logs out and closes the screen, the need_nick code opens a nickname
 * dialog, and any other code shows an error dialog. Other exceptions only show a toast.
 */
package app.ui

import app.common.Session
import com.dy.app.DraftsActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DraftSubmitTask(
    private val draft: JSONObject,
    private val activity: DraftsActivity,
) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new DraftSubmitTask(..., null)).
    constructor(draft: JSONObject, activity: DraftsActivity, completion: Continuation<*>?) : this(draft, activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        try {
            val result = ApiClient.instance.publishDraft(draft.optString("id"))
            // optBoolean returns false when the key is missing, so a reply without autoApproved
            // shows the review-pending message instead of the published one.
            val autoApproved = result.optBoolean("autoApproved")
            activity.showToast(if (autoApproved) "已发布到社区" else "已提交，管理员审核通过后上架")
            activity.loadDrafts(true)
        } catch (e: ApiException) {
            when {
                e.isTokenInvalid() -> {
                    // An invalid token clears stored auth and Session.prefs, then closes the screen.
                    ExposureTracker.reset()
                    Session.prefs.edit().clear().apply()
                    activity.finish()
                }
                e.errorCode == "need_nick" -> {
                    // 还没有昵称：弹窗让用户先起一个
                    val callback = DraftActionFunction(activity, draft, 4)
                    val input = DraftsActivity.createEditText(activity, "", "起一个昵称", 16)
                    val dialog = AlertBuilder(activity)
                    dialog.title = "先起一个社区昵称"
                    dialog.message = "作品会用这个名字展示，不能重名。"
                    dialog.customView = input
                    dialog.setNegativeButton("取消", null)
                    dialog.setPositiveButton("确定", DialogClickHandler(input, activity, callback, 1))
                    dialog.show()
                }
                else -> {
                    val dialog = AlertBuilder(activity)
                    dialog.title = "没发出去"
                    // Uses fixed text when the exception has no message.
                    dialog.message = e.message ?: "发布失败，稍后再试"
                    dialog.setPositiveButton("知道了", null)
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            activity.showToast("网络开小差了，再点一次试试（不会重复发布）")
        }
    }
}
