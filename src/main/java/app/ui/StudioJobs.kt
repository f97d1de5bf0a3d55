/*
 * Lets code that has only a context reload the job list of an open studio screen.
 */
package app.ui

import android.content.Context
import com.dy.app.StudioActivity

/** The studio's job list, refreshed when a notification says a video is done. */
object StudioJobs {
    /** Reloads the list of the studio that is open, if any. */
    @JvmStatic
    fun refresh(context: Context) {
        // No studio open, or one already collected, means nothing to refresh; context is not used.
        val studio = StudioActivity.current?.get() ?: return
        // Posted to the UI thread whatever thread calls it, and skipped for a studio that is
        // finishing.
        if (!studio.isFinishing) studio.runOnUiThread { studio.loadStudioData() }
    }
}
