/*
 * Runs ThumbnailLoader2 for the given entry and URI on the IO dispatcher, then re-renders the
 * studio slots.
 */
package app.ui

import android.net.Uri
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun studioRefresh(model: MediaEntry, uri: Uri, activity: StudioActivity) {
    withContext(Dispatchers.IO) {
        ThumbnailLoader2(model, null, uri, activity).invokeSuspend(Unit)
    }
    activity.renderSlots()
}
