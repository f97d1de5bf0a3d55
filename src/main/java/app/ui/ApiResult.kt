package app.ui

/**
 * One page of a feed (`GET /app/api/feed`), as ApiClient3.fetchFeed reads it. MainActivity
 * calls it the feed page: the weekly chart header and the jump to a linked post read it.
 */
class ApiResult(
    @JvmField val items: List<VideoItem>,
    @JvmField val hasMore: Boolean,
    /** The viewer is a member (`member`). */
    @JvmField val member: Boolean,
    /** Works in the whole feed (`total`). */
    @JvmField val total: Int,
    /** Part of the feed is held back for members (`walled`). */
    @JvmField val walled: Boolean,
    /** Works of the feed that the viewer can play (`visible`). */
    @JvmField val visible: Int,
    @JvmField val nextOffset: Int,
    /** Last day of the chart's week (`week.end`), empty outside the "top" feed. */
    @JvmField val weekEnd: String,
    @JvmField val favWeight: Int,
    /** The chart's week id, which is its first day (`week.wk`). */
    @JvmField val weekStart: String,
    /** A past, settled week (`week.historical`). */
    @JvmField val archived: Boolean,
    /** Entries of a settled week (`week.count`). */
    @JvmField val archivedCount: Int,
) {
    /** Works are held back that a membership would show. */
    @JvmField val memberRequired: Boolean = walled && !member
}
