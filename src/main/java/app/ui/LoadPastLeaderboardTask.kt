/*
 * Fetches one past week's leaderboard from the API and shows it in a dialog as a scrollable list
 * of entry rows. invokeSuspend shows the result only if weekNo still equals the activity's
 * loadGeneration and the footer row is visible. Errors are reported only under that same
 * generation check. The like text is re-enabled on every path. showRanking builds one text row per
 * entry, and only rows with a pid become clickable. The dialog is placed in the shared holder only
 * after it is shown, so the row click handlers receive the holder while it is still empty.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import com.dy.app.MainActivity

import app.binding.PlayerBinding

import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadPastLeaderboardTask(
    private val weekNo: Int,
    private val activity: MainActivity,
    private val weekId: String,
) : suspend (CoroutineScope) -> Unit {

    /** The form in which the chart's past-week button (MainActivityClickListener) launches it. */
    constructor(weekNo: Int, completion: Continuation<*>?, activity: MainActivity, weekId: String) : this(weekNo, activity, weekId)

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        try {
            val obj = ApiClient.getInstance().getJson("/app/api/weeks/" + this.weekId) as JSONObject
            // A response that arrives after loadGeneration has moved on is dropped silently, so an
            // older request cannot show its dialog over a newer one.
            if (this.weekNo == activity.loadGeneration) {
                val binding: PlayerBinding = activity.binding
                if (binding.footerRow.isShown) {
                    showRanking(obj)
                }
            }
        } catch (e: Exception) {
            // The same generation check applies here, so a failed stale request shows nothing. An
            // ApiException is passed to handleLoadError, and any other exception gets a generic
            // toast.
            if (this.weekNo == activity.loadGeneration) {
                if (e is ApiException) {
                    MainActivity.handleLoadError(activity, e)
                } else {
                    Toast.makeText(activity, "往期榜单加载失败", 0).show()
                }
            }
        } finally {
            // This runs after success, after a stale response and after a failure alike, so the
            // like text is never left disabled.
            activity.binding.likeText.isEnabled = true
        }
    }

    private fun showRanking(obj: JSONObject) {
        val layout = LinearLayout(activity)
        layout.orientation = 1
        // A missing or non-array "entries" gives a length of 0, so the dialog still opens, with an
        // empty list.
        val array: JSONArray? = obj.optJSONArray("entries")
        val holder = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        val length = array?.length() ?: 0
        for (i3 in 0 until length) {
            // Elements that are not JSON objects are skipped without leaving a gap.
            val entry = array?.optJSONObject(i3) ?: continue
            val pid = entry.optString("pid")
            val title = entry.optString("title")
            val rank = entry.optInt("rank")
            val nick = entry.optString("nick")
            val titleLine = if (title.length != 0) title + "\n" else ""
            var prize = ""
            // The prize text is added only for a positive value, so 0 or a missing prize adds
            // nothing.
            if (entry.optInt("prize") > 0) {
                prize = " · 奖励 " + entry.optInt("prize") + " 积分"
            }
            val score = entry.optInt("score")
            val likes = entry.optInt("likes")
            val favs = entry.optInt("favs")
            // The first matching case wins. For example, an entry with an empty pid, locked true
            // and a non-empty title gets the members-only line, not the unavailable line.
            val suffix = if (pid.length > 0) {
                "\n查看作品 ›"
            } else if (entry.optBoolean("locked")) {
                "\n会员可播放"
            } else if (title.length > 0) {
                "\n作品当前不可播放"
            } else {
                "\n作品暂未匹配"
            }
            val view = StudioDialogs.createLabelTextView(
                context = activity,
                text = "第 " + rank + " 名 · @" + nick + "\n" + titleLine + "热度 " + score + " · 点赞 " + likes + " · 收藏 " + favs + prize + suffix,
                f = 13.0f
            )
            view.setPadding(
                MainActivity.dpToPx(activity, 8),
                MainActivity.dpToPx(activity, 10),
                MainActivity.dpToPx(activity, 8),
                MainActivity.dpToPx(activity, 10)
            )
            // Only rows with a pid get focus, the ripple background and a click handler. All other
            // rows are plain text.
            if (pid.length > 0) {
                view.isFocusable = true
                view.background = RippleDrawable(
                    ColorStateList.valueOf(822083583),
                    StudioDialogs.createRoundedBackground(activity, 318767103, 14, false),
                    StudioDialogs.createRoundedBackground(activity, -1, 14, false)
                )
                view.setOnClickListener(ClickHandler(holder, activity, weekId, pid, 0))
            }
            layout.addView(view)
        }
        val scroll = ScrollView(activity)
        scroll.layoutParams =
            LinearLayout.LayoutParams(-1, MainActivity.dpToPx(activity, 320))
        scroll.addView(layout)
        val builder = AlertBuilder(activity)
        val end = obj.optString("end")
        builder.setTitle(MainActivity.formatRange(weekId, end) + " · 结算榜单")
        builder.customView = scroll
        builder.setNegativeButton("关闭", null)
        // The holder is set last because the dialog exists only once show() returns, after every
        // row and its handler have been created.
        holder.element = builder.show()
    }
}
