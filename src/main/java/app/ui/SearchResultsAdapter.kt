/*
 * Builds its rows in code and binds them by child index, so onCreateViewHolder and
 * onBindViewHolder must keep the same child order. Both lists are read live from SearchActivity on
 * every count and bind. Taps are handed back to the activity through listeners that carry the
 * entry or the position.
 */
package app.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dy.app.SearchActivity

/**
 * The two lists of SearchActivity. Kind 0 shows the entries (search history, then hot searches)
 * from historyItems: a tap runs the entry, and a history row's ✕ removes it. Kind 1 shows the
 * results (resultItems) in the two-column grid: a tap opens the work in the player.
 */
class SearchResultsAdapter(
    private val activity: SearchActivity,
    private val kind: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The activity's lists are read live, so the activity must notify the adapter after changing
     * them.
     */
    override fun getItemCount(): Int =
        if (kind == 0) activity.historyItems.size else activity.resultItems.size

    /**
     * viewType is ignored; every row of one adapter has the same shape.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(activity)
        if (kind == 0) {
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(dp(16), 0, dp(8), 0)
            row.layoutParams = RecyclerView.LayoutParams(-1, dp(46))
            // A zero width with weight 1 lets the text take all the room the 40dp ✕ leaves.
            row.addView(label(15f), LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(label(15f).apply {
                text = "✕"
                gravity = Gravity.CENTER
                contentDescription = "删除这条记录"
            }, LinearLayout.LayoutParams(dp(40), dp(40)))
        } else {
            row.orientation = LinearLayout.VERTICAL
            row.setPadding(dp(4), dp(4), dp(4), dp(10))
            row.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // Two columns: each cover is half the screen wide and 4:3 tall.
            val width = activity.resources.displayMetrics.widthPixels / 2 - dp(8)
            row.addView(ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(-14606809)
            }, LinearLayout.LayoutParams(-1, width * 4 / 3))
            // The title is child 1 and the likes line child 2, which is the order that
            // onBindViewHolder relies on.
            row.addView(label(13f).apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                setPadding(0, dp(6), 0, 0)
            })
            row.addView(label(11f).apply {
                setTextColor(-5921358)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setPadding(0, dp(3), 0, 0)
            })
        }
        return SimpleViewHolder(row)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        if (kind == 0) {
            val entry = activity.historyItems[position]
            val text = row.getChildAt(0) as TextView
            val remove = row.getChildAt(1) as TextView
            // enabled marks a hot search; colorRes is its place in its own list (0 first).
            if (entry.enabled) {
                // For example, colorRes 0 shows "1  text", and the first three places (0 to 2)
                // take the highlight colour.
                text.text = "${entry.colorRes + 1}  ${entry.text}"
                text.setTextColor(if (entry.colorRes < 3) -119723 else Color.WHITE)
                // Hot searches cannot be removed, so their ✕ is hidden.
                remove.visibility = TextView.GONE
            } else {
                text.text = "🕘  ${entry.text}"
                text.setTextColor(Color.WHITE)
                remove.visibility = TextView.VISIBLE
                // The listeners are set again on every bind, so a recycled row acts on its current
                // entry; kind 0 is the ✕, kind 1 the whole row.
                remove.setOnClickListener(RemoveItemClickListener(activity, entry, 0))
            }
            row.setOnClickListener(RemoveItemClickListener(activity, entry, 1))
        } else {
            val item = activity.resultItems[position]
            ImageLoader.loadImage(row.getChildAt(0) as ImageView, item.cover, activity.lifecycleScope)
            (row.getChildAt(1) as TextView).text = item.title
            // For example, a drama labelled S1 gives "❤ 12  @nick · S1"; a drama with an empty
            // label, or a work that is not a drama, gets no tag.
            val tag = if (item.drama && item.dramaLabel.isNotEmpty()) " · ${item.dramaLabel}" else ""
            (row.getChildAt(2) as TextView).text = "❤ ${item.likes}  @${item.nick}$tag"
            // Carries the position at bind time, not the item.
            row.setOnClickListener(ItemClickListener2(activity, position, 1))
        }
    }

    private fun label(size: Float): TextView = TextView(activity).apply {
        textSize = size
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT
    }

    /**
     * Truncates: at density 2.75, dp(46) is 126.5, which gives 126.
     */
    private fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density).toInt()
}
