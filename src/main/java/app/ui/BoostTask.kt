package app.ui

import com.dy.app.BaseActivity
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref

class BoostTask(
    private val item: VideoItem,
    private val amount: Ref.IntRef,
    private val input: EditText,
    private val credentials: Ref.ObjectRef<String>,
    private val dialog: SizedDialog,
    private val context: BaseActivity,
    private val boostAction: () -> Unit,
    private val button: TextView,
    private val message: TextView,
) {
    /**
     * On success the dialog closes and the cached contest is updated before boostAction runs. Any
     * failure re-enables the button with its original label and writes a reason to the status
     * line.
     */
    suspend operator fun invoke() {
        var message: String?
        try {
            val response = ApiClient2.instance.boostContest(
                item.pid,
                amount.element,
                this@BoostTask.input.text.toString().trim(),
                credentials.element,
            )
            dialog.dismiss()
            Toast.makeText(
                context,
                "\uD83C\uDF81 助力成功，作者收到了 " + amount.element + " 积分",
                Toast.LENGTH_SHORT,
            ).show()
            val contest = item.contest
            if (contest != null) {
                // boost is always overwritten, 0 if absent. pos and heat are copied only when
                // positive, so a response without them keeps the cached values.
                contest.put("boost", response.optInt("boost"))
                if (response.optInt("pos") > 0) {
                    contest.put("pos", response.optInt("pos"))
                }
                if (response.optInt("heat") > 0) {
                    contest.put("heat", response.optInt("heat"))
                }
                val recentList = response.optJSONArray("recent")
                if (recentList != null) {
                    contest.put("recent", recentList)
                }
            }
            // Runs after the contest fields are updated, so it sees the new values.
            boostAction()
            // On success the status line is left untouched.
            return
        } catch (apiException: ApiException) {
            button.isEnabled = true
            button.text = "助力 " + amount.element + " 积分"
            message = apiException.message
        } catch (unused: Exception) {
            button.isEnabled = true
            button.text = "助力 " + amount.element + " 积分"
            message = "结果暂未确认，原样再点一次不会重复扣积分"
        }
        this.message.text = message
    }
}
