/*
 * Fetches the candidate works for the contest whose id is in activity.c and fills activity.pick
 * with either a note and a button to make a video, or a three-column grid of tappable cells.
 * Published posts show their poster image, while other entries get a first frame decoded by
 * loadThumbnail, which shares activity.cache with load so each frame is decoded once per id. The
 * cells list built here is handed to every click listener, so by the end it holds all cells, plus
 * the blank views that pad the last row.
 */
package app.ui

import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.ui.ImageLoader.loadImage
import app.ui.StudioDialogs.createRoundedBackground
import app.ui.StudioDialogs.dpToPx
import com.dy.app.ContestSubmitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ContestFeedLoader(private val activity: ContestSubmitActivity) {

    /**
     * The tab is checked only after the request finishes, so a reply that arrives after the user
     * has left the job tab does not touch the container, and an error note is likewise drawn only
     * on that tab.
     */
    suspend fun load() {
        val resp = try {
            // A reply that is not a JSON object fails this cast, and the catch below handles it
            // like a network failure.
            ApiClient3.getJson("/app/api/contest/${activity.c.optString("id")}/candidates") as JSONObject
        } catch (e: Exception) {
            if (activity.tab == "job") {
                activity.pick.removeAllViews()
                // Only an ApiException's message is shown; any other failure, or an ApiException
                // with no message, falls back to the generic text.
                activity.pick.addView(activity.makeNoteView((e as? ApiException)?.message ?: "网络开小差了"))
            }
            return
        }
        if (activity.tab != "job") return
        activity.pick.removeAllViews()
        // A missing items array is treated the same as an empty one.
        val items = resp.optJSONArray("items") ?: JSONArray()
        if (items.length() == 0) {
            activity.pick.addView(activity.makeNoteView("主题开始之后你还没有能投的作品（要 ${activity.minDuration}～${activity.maxDuration} 秒；工坊成片、发到社区的作品都可以）。"))
            val go = activity.newLabelView("去视频工坊做一条", 15f, bold = true).apply {
                gravity = Gravity.CENTER
                background = GradientDrawable().apply { cornerRadius = dpToPx(activity, 24).toFloat(); setColor(0xFF2A2B33.toInt()) }
                setOnClickListener(ContestSubmitClickListener(activity, 3))
            }
            activity.pick.addView(go, LinearLayout.LayoutParams(-1, activity.dp(46)).apply { topMargin = activity.dp(10) })
            return
        }
        val note = activity.makeNoteView("主题开始之后在视频工坊做的成片，和已经发到社区的作品，都能投。")
        note.setPadding(0, 0, 0, activity.dp(8))
        activity.pick.addView(note)
        var row: LinearLayout? = null; val cells = ArrayList<View>()
        for (i in 0 until items.length()) {
            val c = items.optJSONObject(i) ?: continue
            // A row opens whenever cells.size is a multiple of 3, so items 0 to 2 share the first
            // row and 3 to 5 the second. Null entries are skipped without counting, so they leave
            // no gap.
            if (cells.size % 3 == 0) { row = LinearLayout(activity).also { activity.pick.addView(it, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = activity.dp(8) }) } }
            // A missing ok flag counts as eligible. A false value dims the cell to 40% and tints
            // its duration label.
            val ok = c.optBoolean("ok", true)
            val cell = FrameLayout(activity).apply {
                background = createRoundedBackground(activity, 0xFF22232B.toInt(), 10, false); clipToOutline = true
                alpha = if (ok) 1f else .4f
                foreground = GradientDrawable().apply { cornerRadius = activity.dp(10).toFloat(); setStroke(0, 0xFFFFD166.toInt()) }
            }
            val iv = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            cell.addView(iv, FrameLayout.LayoutParams(-1, -1))
            if (c.optString("kind") == "post") {
                loadImage(iv, c.optString("poster"), activity.lifecycleScope)
                val b = activity.newLabelView("已发布", 11f, bold = true).apply {
                    setPadding(activity.dp(6), activity.dp(2), activity.dp(6), activity.dp(2))
                    background = createRoundedBackground(activity, 0xD9FE2C55.toInt(), 6, false)
                }
                cell.addView(b, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START).apply { setMargins(activity.dp(6), activity.dp(6), 0, 0) })
            } else {
                val id = c.optString("id")
                // containsKey is checked instead of reading the value, so an id cached as null (a
                // frame that could not be read) is not fetched again and its cell stays blank.
                if (activity.cache.containsKey(id)) {
                    val cached = activity.cache[id]
                    if (cached != null) iv.setImageBitmap(cached)
                } else {
                    val url = ApiClient3.resolveUrl(c.optString("video"))
                    // When resolveUrl gives null, nothing is cached, so a later load tries that id
                    // again.
                    if (url != null) activity.lifecycleScope.launch { loadThumbnail(activity, id, iv, url) }
                }
            }
            val dur = c.optInt("dur")
            // A duration of 0, or no duration at all, shows the "待测" label instead of seconds.
            cell.addView(activity.newLabelView(if (dur > 0) "$dur 秒" else "待测", 11f, if (ok) -1 else 0xFFFF7D97.toInt(), true).apply {
                setPadding(activity.dp(6), activity.dp(2), activity.dp(6), activity.dp(2))
                background = createRoundedBackground(activity, 0xA6000000.toInt(), 6, false)
            }, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END).apply { setMargins(0, 0, activity.dp(6), activity.dp(6)) })
            cell.setOnClickListener(ContestEntryClickListener(activity, ok, c, cells, cell))
            cells.add(cell)
            // After the add, cells.size % 3 == 1 marks the first cell of a row, which gets no
            // start margin. For example, the 4th cell gives size 4, so it has no margin.
            row!!.addView(cell, LinearLayout.LayoutParams(0, activity.dp(150), 1f).apply { if (cells.size % 3 != 1) marginStart = activity.dp(8) })
        }
        // pad the last row with empty cells so every cell keeps the same width
        while (cells.size % 3 != 0) {
            // The loop runs only when the last row already holds one or two cells, so row is set
            // here. For example, 4 cells are padded with 2 blank views, bringing the count to 6.
            row!!.addView(View(activity), LinearLayout.LayoutParams(0, activity.dp(150), 1f).apply { marginStart = activity.dp(8) })
            cells.add(View(activity))
        }
    }
}

/**
 * The first frame of a studio video for its cell. The result is cached by job id, a null one too,
 * so a video whose frame cannot be read is not fetched again.
 */
private suspend fun loadThumbnail(activity: ContestSubmitActivity, id: String, iv: ImageView, url: String) {
    // Decoding runs on the IO dispatcher, and the result is used back on the caller's context.
    val frame = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(url, HashMap())
            // Time 0 requests the frame at the start of the video. Any exception from the data
            // source or decoder yields null.
            retriever.getFrameAtTime(0)
        } catch (e: Exception) {
            null
        } finally {
            // Errors from release are ignored, so they cannot replace the frame already returned.
            try { retriever.release() } catch (e: Exception) { }
        }
    }
    activity.cache[id] = frame
    // The bitmap is set on the view that was captured when the load started, with no check that it
    // is still on screen.
    if (frame != null) iv.setImageBitmap(frame)
}
