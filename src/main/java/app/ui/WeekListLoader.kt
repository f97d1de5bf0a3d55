/*
 * Fetches past chart weeks and offers them in a picker anchored on the info button, where picking
 * one calls changeFeed("top", week). Results are dropped once loadGeneration has moved on, and the
 * button is re-enabled however the load ends.
 */
package app.ui

import android.widget.Toast
import com.dy.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 拉往期榜单：不可操作时直接不开 */
suspend fun MainActivity.loadWeekList(requestId: Int) {
  try {
    val json = ApiClient3.getJson("/app/api/weeks")
    // Drops the result if a newer request started or the chart header is hidden.
    if (requestId != loadGeneration || !binding.rankHeader.isShown) return
    // Entry 0 uses an empty key for the current week, so a single entry means the server listed no
    // past weeks.
    val choices = mutableListOf<Pair<String, String>>("" to ("本周 · " + (json.optJSONObject("current")?.let {
      MainActivity.formatRange(it.optString("wk"), it.optString("end")) } ?: "")))
    val items = json.optJSONArray("items")
    for (i in 0 until (items?.length() ?: 0)) {
      items?.optJSONObject(i)?.let { item ->
        choices += item.optString("wk") to "${item.optString("wk").take(4)} · ${
          MainActivity.formatRange(item.optString("wk"), item.optString("end"))}"
      }
    }
    if (choices.size == 1) {
      Toast.makeText(this, "暂无往期榜单", Toast.LENGTH_SHORT).show()
      return
    }
    // Preselects the entry whose key equals feedQuery; with no match, indexOfFirst passes -1.
    StudioDialogs.showPickerPopup(binding.rankInfoButton, choices.map { it.second },
      choices.indexOfFirst { it.first == feedQuery }) { selected ->
      changeFeed("top", choices[selected].first)
    }
  } catch (e: Exception) {
    // Errors from superseded requests stay silent; an ApiException goes to handleLoadError, and
    // anything else gets a toast.
    if (requestId == loadGeneration) {
      if (e is ApiException) MainActivity.handleLoadError(this, e)
      else Toast.makeText(this, "往期榜单加载失败", Toast.LENGTH_SHORT).show()
    }
  } finally {
    binding.rankInfoButton.isEnabled = true
  }
}

/** The coroutine that the chart's week picker (MainActivityClickListener 21) launches: runs [loadWeekList]. */
class WeekListLoader(private val requestId: Int, private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadWeekList(requestId)
}
