package app.ui

import org.json.JSONObject

/**
 * One job of the studio's list, from the server's item or the local index's copy of it. The local
 * index keeps the community post id under "pid" (written when the job is published).
 */
fun JSONObject.toLocalItem(): StudioItem = StudioItem(
    optString("id"),
    optString("source"),
    optString("status"),
    optString("label"),
    optString("title"),
    optString("presetLabel"),
    optLong("createdAt"),
    optLong("doneAt"),
    optInt("cost"),
    optString("error"),
    optBoolean("refunded"),
    optJSONObject("params"),
    optString("video"),
    optLong("expiresAt"),
    optString("conversion"),
    optString("pid"),
    optBoolean("draft"),
    optString("template"),
    optString("templateTitle"),
    optString("templateMade"),
    optBoolean("templateOk"),
)
