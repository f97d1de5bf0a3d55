/*
 * Loads studio info on the IO dispatcher, merges the server items with local ones into
 * activity.cachedItems, copies publish info and credits, then reconciles the selected conversion
 * and redraws. Order matters here: cachedItems is replaced before the pending item id is resolved
 * and the selection is checked, and both happen before the header and job list are rendered. On
 * failure, an invalid token logs out; any other error keeps existing items and falls back to
 * local-only items only when the list is still empty.
 */
package app.ui

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class StudioDataLoader(private val activity: StudioActivity) {

suspend operator fun invoke() {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    ApiClient.studioInfo()
                }
            val items = result.optJSONArray("items") ?: JSONArray()
            activity.cachedItems =
                withContext(Dispatchers.IO) { mergeLocalItems(activity, items) }
            result.optJSONObject("publish")?.let { activity.publishInfo = it }
            // optInt returns the current gemCount as fallback when "credits" is missing or not
            // numeric, so the count is left unchanged.
            activity.gemCount = result.optInt("credits", activity.gemCount)
            (activity.binding.seventhView as ProgressBar).visibility = View.GONE
            // A pending item id is resolved once against the fresh items to choose its conversion,
            // and is cleared even when no item matches.
            val pending = activity.pendingItemId
            if (pending != null) {
                activity.cachedItems
                    .firstOrNull { it.id == pending }
                    ?.let { activity.selectedConversion = it.conversion }
                activity.pendingItemId = null
            }
            // A selection whose conversion no longer appears in any item is dropped, so later
            // rendering never points at a missing entry.
            activity.selectedConversion?.let { chosen ->
                if (activity.cachedItems.none { it.conversion == chosen }) {
                    activity.selectedConversion = null
                }
            }
            activity.refreshHeader()
            activity.renderJobs()
            // The preview is rebuilt only when the key built from current state differs from the
            // one it was last built for.
            if (activity.buildCacheKey() != activity.cachedKey) {
                activity.refreshPreview()
            }
            activity.startPendingJob()
            // dirty is a one-shot guard: checkStorage is launched only on a successful load while
            // the flag is still false.
            if (!activity.dirty) {
                activity.dirty = true
                activity.lifecycleScope.launch { activity.checkStorage() }
            }
        } catch (e: Exception) {
            // Returns before the progress bar is hidden; the activity is leaving.
            if (e is ApiException && e.isTokenInvalid()) {
                activity.logout()
                return
            }
            (activity.binding.seventhView as ProgressBar).visibility = View.GONE
            // 网络断了保留旧数据不变，只有一直没拿到过数据才退到本地。
            if (activity.cachedItems.isEmpty()) {
                activity.cachedItems =
                    withContext(Dispatchers.IO) {
                        // Merging with an empty array yields the locally stored items alone.
                        mergeLocalItems(activity, JSONArray())
                    }
                activity.renderJobs()
                if (activity.buildCacheKey() != activity.cachedKey) {
                    activity.refreshPreview()
                }
            }
        }
    }
}
