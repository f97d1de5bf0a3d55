/*
 * Joins a post's title and its stats line into one caption string, with the stats line built from
 * the formatted play count and, when present, the date. For example, the title Sunset gives
 * "Sunset" on the first line and "▷ <count> 次播放 · <date>" under it.
 */
@file:JvmName("Captions")

package app.util

import app.ui.PhotoHelper
import app.ui.VideoItem

/** The caption under the author's name: the title, then the play count and the date. */
fun buildCaption(item: VideoItem): String {
    val stats = "▷ " + PhotoHelper.formatCount(item.views) + " 次播放" +
        if (item.date.isNotEmpty()) " · " + item.date else ""
    // An empty title gives just the stats, on one line.
    return if (item.title.isNotEmpty()) item.title + "\n" + stats else stats
}
