@file:JvmName("Formats")

package app.util

/** Seconds as m:ss, e.g. 75 gives "1:15" and 3725 gives "62:05". */
fun formatDuration(seconds: Int): String =
    "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
