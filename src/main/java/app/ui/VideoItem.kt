package app.ui

/**
 * The feed's post model under the name that the Kotlin feed code (the adapter, the feed request,
 * boosts and favourites) gives it: one class, [FeedItem].
 */
typealias VideoItem = FeedItem
