package app.ui

/**
 * A wardrobe piece chosen for a studio slot, while the server issues it a token: the token (null
 * when the piece can't be used), when it was issued, the piece's cover image, whether the request
 * is still running and the error to show.
 */
class Navigator {
    var token: String? = null
    var tokenTime: Long = 0L
    var coverImage: String? = null
    var busy: Boolean = false
    var errorText: String? = null
}
