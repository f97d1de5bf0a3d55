/*
 * Loads a template's comments and rebuilds the activity's comment box from the response. The box
 * is cleared first, then filled in order: a disabled notice and an early return, or an empty
 * notice, then each comment followed by its replies and a count of hidden replies. After that it
 * either builds the comment input when posting is allowed, or adds a member-only notice and, for
 * signed-in users, a membership button. Any exception replaces the box's content with a retry line
 * whose click goes to TemplateNavClickListener with 2.
 */
package app.ui

import app.common.Session
import android.widget.LinearLayout
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CommentLoader(private val activity: TemplateDetailActivity) : suspend (CoroutineScope) -> Unit {
    /** The form TemplateDetailActivity.loadComments launches it in, with the continuation slot left null. */
    constructor(activity: TemplateDetailActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // The comment key is "t" plus the template id, so template 42 becomes "t42"; the
            // second argument is 0.
            val response = ApiClient3.instance.fetchComments("t" + this@CommentLoader.activity.templateId, 0)
            val commentBox = this@CommentLoader.activity.cbox!!
            // Clearing first makes every reload replace the old views instead of stacking them.
            commentBox.removeAllViews()

            // A missing enabled key counts as enabled, so only an explicit false shows the notice.
            if (!response.optBoolean("enabled", true)) {
                commentBox.addView(this@CommentLoader.activity.createTextView("评论功能暂未开放。", 13.0f, -5921358))
                return
            }

            val itemsArray = response.optJSONArray("items")
            val comments = mutableListOf<CommentItem>()
            if (itemsArray != null) {
                for (i in 0 until itemsArray.length()) {
                    // Entries that are not JSON objects are skipped.
                    itemsArray.optJSONObject(i)?.let { comments.add(CommentItem(it)) }
                }
            }

            // The empty notice does not return, so the posting input or member notice below is
            // still added.
            if (comments.isEmpty()) {
                commentBox.addView(this@CommentLoader.activity.createTextView("还没有人评论，来说第一句。", 13.0f, -5921358))
            }

            for (comment in comments) {
                commentBox.addView(TemplateDetailActivity.createCommentView(this@CommentLoader.activity, comment, false))
                // Replies are built with the true flag, right after their parent comment.
                for (reply in comment.kids) {
                    commentBox.addView(TemplateDetailActivity.createCommentView(this@CommentLoader.activity, reply as CommentItem, true))
                }
                // Only some replies arrive inline. With kidsTotal 5 and two replies shown, the
                // line reports 3 more.
                if (comment.kidsTotal > comment.kids.size) {
                    commentBox.addView(this@CommentLoader.activity.createTextView("还有 " + (comment.kidsTotal - comment.kids.size) + " 条回复", 12.0f, -5921358).apply {
                        setPadding(this@CommentLoader.activity.dp(14), 0, 0, this@CommentLoader.activity.dp(6))
                    })
                }
            }

            // canPost is false when the key is missing, so the member notice is the default.
            if (response.optBoolean("canPost")) {
                TemplateDetailActivity.buildCommentInput(this@CommentLoader.activity)
                return
            }

            // Only the exact tier "lifetime" picks the other label.
            val tierName = if (response.optString("tier") == "lifetime") "永久会员" else "会员"
            commentBox.addView(this@CommentLoader.activity.createTextView("💬 评论是" + tierName + "专属功能。", 13.0f, -5921358).apply {
                setPadding(0, this@CommentLoader.activity.dp(10), 0, this@CommentLoader.activity.dp(8))
            })

            // The membership button is only offered to signed-in users.
            if (!Session.prefs.getString("token", null).isNullOrEmpty()) {
                // LayoutParams(-1, -2) means full width and wrapped height.
                commentBox.addView(this@CommentLoader.activity.createActionButton("开通会员", false, TemplateDetailAction(this@CommentLoader.activity, 0)), LinearLayout.LayoutParams(-1, -2))
            }
        } catch (error: Exception) {
            this@CommentLoader.activity.cbox!!.removeAllViews()
            this@CommentLoader.activity.cbox!!.addView(this@CommentLoader.activity.createTextView("评论加载失败，点这里重试", 13.0f, -5921358).apply {
                setOnClickListener(TemplateNavClickListener(this@CommentLoader.activity, 2))
            })
        }
    }
}
