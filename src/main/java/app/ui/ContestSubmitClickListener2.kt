/*
 * Handles taps on contest entry cards. An allowed tap clears the stroke on every card in the
 * shared list, draws a 3dp stroke on the tapped card, stores its entry and refreshes the submit
 * state. A blocked tap only shows a toast.
 */
package app.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.dy.app.ContestSubmitActivity
import org.json.JSONObject

/** 点选参赛作品：可投时高亮该卡片并带入标题，不可投时提示原因。 */
class ContestEntryClickListener(
    private val activity: ContestSubmitActivity,
    private val allowed: Boolean,
    private val x: JSONObject,
    private val all: List<View>,
    private val f: FrameLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps do nothing while a submission is running, so the selection cannot change
        // mid-submit.
        if (activity.submitting) return
        if (allowed) {
            for (card in all) {
                ((card as? FrameLayout)?.foreground as? GradientDrawable)?.setStroke(0, -11930)
            }
            (f.foreground as GradientDrawable).setStroke(activity.dp(3), -11930)
            activity.selectedEntry = x
            if (activity.titleIn.text.isBlank()) {
                if (x.optString("title").isNotEmpty()) {
                    // Fills in only an empty title and never overwrites one the user typed; a
                    // 30-character entry title is cut to its first 24.
                    activity.titleIn.setText(x.optString("title").take(24))
                }
            }
            activity.updateSubmitState()
            return
        }
        val why = x.optString("why")
        // Entries without a why field get a generic message.
        Toast.makeText(activity, if (why.isEmpty()) "这条不能投" else why, Toast.LENGTH_SHORT).show()
    }
}
