/*
 * Reloads the studio list only when deletePrompt reports success.
 */
package app.ui

import com.dy.app.StudioActivity

suspend fun StudioActivity.reloadStudio(item: StudioItem) {
    if (StudioActivity.deletePrompt(this, item)) loadStudioData()
}
