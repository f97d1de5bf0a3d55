/*
 * Starts the block or unblock job for a post's author when the dialog's confirming button is
 * pressed, passing along the feed source read at that moment.
 */
package app.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.dy.app.MainActivity
import kotlinx.coroutines.launch

/**
 * The confirming button of "拉黑 @nick？" on a post: blocks ([blocked] true) or unblocks the
 * author, from the feed that is shown now.
 */
class BlockClickListener(
    private val activity: MainActivity,
    private val item: FeedItem,
    private val blocked: Boolean,
    private val position: Int,
) : DialogInterface.OnClickListener {
    /**
     * The pressed button (which) is not checked, so any button carrying this listener starts the
     * job.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val source = activity.feedSource
        // The job runs in the activity's lifecycle scope and stops with it.
        activity.lifecycleScope.launch { BlockUserJob(item, blocked, activity, position, source).run() }
    }
}
