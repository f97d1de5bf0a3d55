/*
 * Holds one comment sheet's paging state (cursor, offset, hasMore, loading) and its reply target,
 * and wires the sheet's views to them in init. Pages are requested through loadPage, which
 * launches CommentPageLoader in the activity's lifecycle scope, and reset empties the list and
 * starts again from the first page. rows is shared with the adapter, so anything that changes it
 * must notify the adapter, as reset does. The companion's static helpers build rows, draw the
 * footer and toggle a comment's like for callers that hold only the section.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CommentBinding
import com.dy.app.MainActivity
import kotlinx.coroutines.launch

/**
 * The feed's comment sheet: the list of one post's comments with their replies, the
 * reply target and the composer. The feed opens it for a post (WorkActionHandler), pages are read
 * by CommentPageLoader and replies by CommentRepliesLoad; rows are drawn by FeedAdapter (view
 * type 0).
 */
class CommentSection(
    @JvmField val activity: MainActivity,
    @JvmField val binding: CommentBinding,
    /** (pid, count): the post's comment count changed; the feed shows it on the post. */
    @JvmField val onLikeClick: (String, Int) -> Unit,
    /** The footer's "开通会员" and a comment that the server refuses to a non-member. */
    @JvmField val onPrompt: () -> Unit,
    /** (uid, nick): the avatar or the name of a comment was tapped. */
    @JvmField val onDelete: (String, String) -> Unit,
    /** The server wants a nickname first: the rename dialog, which runs the given retry once saved. */
    @JvmField val onRequestMore: (Function0<*>) -> Unit,
    /** The sheet's layout changed (keyboard): the feed re-attaches its player surface. */
    @JvmField val onRefresh: () -> Unit,
) {
    /** The rows on screen: comments (0), replies (1) and "展开 N 条回复" rows (2). */
    @JvmField val rows = ArrayList<CommentRow>()
    @JvmField val adapter = FeedAdapter(0, this)

    /** The post whose comments are shown; a page loaded for another post is dropped. */
    @JvmField var cursor = ""
    /**
     * How far paging has got; reset puts it back to 0.
     */
    @JvmField var offset = 0
    /**
     * While false, loadPage does nothing; reset sets it back to true.
     */
    @JvmField var hasMore = true
    /**
     * Set by loadPage for the request in flight; while it is set, further loadPage calls return at
     * once.
     */
    @JvmField var loading = false
    @JvmField var commentCount = 0
    /** The server lets this viewer post (`canPost`). */
    @JvmField var canComment = false

    /** The comment that the next comment answers, or "" for a top-level comment. */
    @JvmField var replyCid = ""

    init {
        binding.list.layoutManager = LinearLayoutManager(activity)
        binding.list.adapter = adapter
        // The next page is asked for as the list nears its end.
        binding.list.addOnScrollListener(ScrollHandler(0, this))
        binding.closeText.setOnClickListener { close() }
        binding.submit.setOnClickListener(ActionClickListener(this, 1))
        binding.input.setOnEditorActionListener(EditorActionListener(0, this))
        binding.replyHint.setOnClickListener(ActionClickListener(this, 2))
        // The toggle line always has this listener; updateFooter only switches whether it can be
        // clicked.
        binding.toggleText.setOnClickListener(ActionClickListener(this, 3))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiDispatchListener(1, this))
        // Cleared last, so a new sheet starts with the plain hint and no reply line.
        setReplyTarget("", "")
    }

    /** Asks for the next page of the current post's comments, one request at a time. */
    fun loadPage() {
        // An empty cursor means no post is chosen yet, so there is nothing to ask for.
        if (loading || !hasMore || cursor.isEmpty()) return
        loading = true
        // The post asked for, compared with cursor once the loader has finished.
        val query = cursor
        // The follow-up call after the loader is turned away unless loading has been cleared by
        // then, because loadPage returns early while it is set.
        activity.lifecycleScope.launch {
            CommentPageLoader(query, this@CommentSection).invoke(this)
            // The sheet moved to another post meanwhile: that post's first page is asked for now.
            if (cursor != query) loadPage()
        }
    }

    /** After a comment was posted: the list is read again from its first page. */
    fun reset() {
        rows.clear()
        offset = 0
        hasMore = true
        // Cleared so that the loadPage call below is not turned away by a request still marked as
        // running.
        loading = false
        // Every row was removed at once, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
        loadPage()
    }

    /** The header: "N 条评论". */
    fun updateCount() {
        // For example, 0 comments show just 评论 and 12 show 12 条评论; a negative count also shows 评论.
        binding.countText.text = if (commentCount > 0) "$commentCount 条评论" else "评论"
    }

    /** The sheet was opened for another post: title and count. */
    fun refreshHeader() {
        binding.titleText.text = "评论"
        updateCount()
    }

    /** Makes the next comment a reply to [cid] (by [nick]); two empty strings clear the target. */
    fun setReplyTarget(cid: String, nick: String) {
        replyCid = cid
        // An empty cid hides the reply line but leaves the keyboard as it is; close hides the
        // keyboard separately.
        if (cid.isEmpty()) {
            binding.replyHint.visibility = View.GONE
            binding.input.hint = "说点什么…"
        } else {
            binding.replyHint.visibility = View.VISIBLE
            binding.replyHint.text = "正在回复 @$nick  ✕"
            binding.input.hint = "回复 @$nick"
            // The input takes focus first, then the keyboard is asked for that input.
            binding.input.requestFocus()
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.input, 0)
        }
    }

    /** Sends the text of the composer; an empty comment is not sent. */
    fun submitComment() {
        val text = binding.input.text.toString().trim()
        // Text that is empty after trimming, such as three spaces, is not sent, and neither is a
        // comment when no post is open.
        if (text.isEmpty() || cursor.isEmpty()) return
        // Nothing in this class enables the button again; that is left to the launched task.
        binding.submit.isEnabled = false
        // The post and the reply target are taken now, so the task sends to what the sheet showed
        // at the tap even if the sheet moves on before the request runs.
        val pid = cursor
        val parent = replyCid
        activity.lifecycleScope.launch { PostSubmitTask(pid, text, parent, this@CommentSection).invoke() }
    }

    fun hideInput() {
        binding.input.clearFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.input.windowToken, 0)
    }

    fun close() {
        // The keyboard is hidden while the input is still shown, and the reply target is cleared
        // so the next opening starts a top-level comment.
        hideInput()
        setReplyTarget("", "")
        binding.root.visibility = View.GONE
    }

    fun showToast(message: String?) {
        // A null message, such as that of an exception with none, falls back to 出错了.
        Toast.makeText(activity, message ?: "出错了", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * A static form for Java callers that does the same as the instance method.
         */
        @JvmStatic
        fun showToast(section: CommentSection, message: String?) = section.showToast(message)

        /** A page of comments: each comment, its first replies, and a row for the replies not shown. */
        @JvmStatic
        fun addReplies(section: CommentSection, item: CommentItem) {
            // For example, a comment with 2 replies loaded and kidsTotal 5 adds four rows: the
            // comment (0), two replies (1) and an expand row (2). With kidsTotal 2 the expand row
            // is left out, and every row also carries its top comment.
            section.rows.add(CommentRow(item, item, 0))
            for (kid in item.kids) section.rows.add(CommentRow(kid as CommentItem, item, 1))
            if (item.kidsTotal > item.kids.size) section.rows.add(CommentRow(item, item, 2))
        }

        /** The composer is offered to those who may post; the others see who may. */
        @JvmStatic
        fun updateFooter(section: CommentSection, enabled: Boolean, tier: String) {
            val b = section.binding
            // The disabled case is checked first, so it wins over canComment; the member text
            // appears only when comments are open but this viewer may not post.
            when {
                !enabled -> {
                    b.inputRow.visibility = View.GONE
                    b.toggleText.visibility = View.VISIBLE
                    b.toggleText.text = "评论功能暂未开放。"
                    b.toggleText.isClickable = false
                }
                section.canComment -> {
                    b.inputRow.visibility = View.VISIBLE
                    b.toggleText.visibility = View.GONE
                }
                else -> {
                    // The keyboard is hidden before the input row disappears, so it does not stay
                    // up over a hidden field.
                    section.hideInput()
                    b.inputRow.visibility = View.GONE
                    b.toggleText.visibility = View.VISIBLE
                    // The tier lifetime gives the lifetime-member wording; any other tier gives
                    // the plain member wording.
                    b.toggleText.text = "💬 评论是" + (if (tier == "lifetime") "永久会员" else "会员") + "专属功能。开通会员 ›"
                    b.toggleText.isClickable = true
                }
            }
        }

        /** Likes or unlikes a comment at once and sends it; LikeUpdater takes the server's answer. */
        @JvmStatic
        fun toggleExpanded(section: CommentSection, item: CommentItem, index: Int) {
            // The values from before the tap are kept and handed to LikeUpdater.
            val liked = item.liked
            val likes = item.likes
            item.liked = !liked
            // For example, not liked with 4 likes becomes liked with 5, while liked with 0 stays
            // at 0 because of maxOf.
            item.likes = maxOf(0, likes + if (liked) -1 else 1)
            // Only that row is redrawn, and this happens before the request is sent.
            section.adapter.notifyItemChanged(index)
            section.activity.lifecycleScope.launch { LikeUpdater(item, section, index, liked, likes).run() }
        }
    }
}
