/*
 * Reads the series JSON for panel.seriesId, stores it on the panel and redraws it; SeriesLoader2
 * is the coroutine body that runs this.
 */
package app.ui

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadSeries(panel: SeriesPanel) {
    try {
        panel.series = ApiClient3.getJson("/app/api/series/${panel.seriesId}")
        panel.updateViews()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        panel.titleView.setText("短剧加载失败，点此重试")
    }
}

/** The coroutine that SeriesPanel launches to read its series: runs [loadSeries]. */
class SeriesLoader2(private val panel: SeriesPanel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadSeries(panel)
}
