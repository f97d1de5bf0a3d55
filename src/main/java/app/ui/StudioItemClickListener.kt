/*
 * Routes a click on a studio card to one of three actions by the kind code, and the two-argument
 * constructor fixes kind to 0. Kind 1 needs the clicked view to be a TextView, because it turns
 * that label into a progress message and passes it to DraftSaveTask; the other branches ignore the
 * view. Longer work is launched in the activity's lifecycleScope, so it is cancelled when the
 * activity is destroyed.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dy.app.DraftsActivity
import com.dy.app.StudioActivity
import com.dy.app.TemplateDetailActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// 素材卡片上的点击，kind 决定动作：
// 0 打开模板详情；1 已存草稿则打开草稿箱，否则保存为草稿；其它 有模板就打开详情，没有就开始做模板。
class StudioItemClickListener(
    private val kind: Int,
    private val item: StudioItem,
    private val activity: StudioActivity,
) : View.OnClickListener {

    constructor(activity: StudioActivity, item: StudioItem) : this(0, item, activity)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.startActivity(Intent(activity, TemplateDetailActivity::class.java).putExtra("tplId", item.templateMade))
            }
            1 -> {
                if (item.draft) {
                    activity.startActivity(Intent(activity, DraftsActivity::class.java))
                } else {
                    val textView = v as TextView
                    // Both limits come from the activity's config, with defaults of 15 seconds and
                    // 10 days.
                    val minSec = activity.config.optInt("draftMinSec", 15)
                    val keepDays = activity.config.optInt("draftDays", 10)
                    // A missing params object or duration yields 0, which falls outside 1 until
                    // minSec and so goes on to save; e.g. with minSec 15, a duration of 9 shows
                    // the dialog, while 15 or 0 saves.
                    val duration = item.params?.optInt("duration") ?: 0
                    // 时长已知且不足下限的视频存不了草稿
                    if (duration in 1 until minSec) {
                        AlertBuilder(activity).apply {
                            title = "这条存不了草稿"
                            message = "草稿只收 $minSec 秒及以上的视频，这条是 $duration 秒。"
                            setNegativeButton("知道了", null)
                            show()
                        }
                    } else {
                        // Kept so DraftSaveTask can put the label back when it finishes.
                        val oldText = textView.text
                        // Disabling the label stops a second tap from starting another save while
                        // this one runs.
                        textView.isEnabled = false
                        textView.text = "保存中…（大视频要等一两分钟）"
                        activity.lifecycleScope.launch {
                            DraftSaveTask(item, textView, oldText, activity, keepDays).run()
                        }
                    }
                }
            }
            else -> {
                if (item.template.isNotEmpty()) {
                    activity.startActivity(Intent(activity, TemplateDetailActivity::class.java).putExtra("tplId", item.template))
                } else {
                    val onDone = SwitchSupplier(2, activity)
                    activity.lifecycleScope.launch {
                        TemplateLoadTask(item, activity, onDone)()
                    }
                }
            }
        }
    }
}
