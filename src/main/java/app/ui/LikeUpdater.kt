/*
 * Sends a comment like and copies the returned liked state and count onto the item, keeping the
 * current values for any field the response lacks. The liked and likes constructor values are the
 * pre-tap state restored on failure.
 */
package app.ui

import app.common.Session

class LikeUpdater(
  private val item: CommentItem,
  private val adapter: CommentPanel,
  private val position: Int,
  private val liked: Boolean,
  private val likes: Int,
) {
    suspend fun run() {
        try {
            val resp = ApiClient3.likeComment(item.commentId)
            item.liked = resp.optBoolean("liked", item.liked)
            item.likes = resp.optInt("likes", item.likes)
            adapter.adapter.notifyItemChanged(position)
        } catch (e: ApiException) {
            // Roll back the optimistic update
            item.liked = liked
            item.likes = likes
            adapter.adapter.notifyItemChanged(position)
            // The rollback runs first, and then an invalid token clears session preferences and
            // closes the host activity; other API errors only show their message.
            if (e.isTokenInvalid()) {
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                adapter.activity.finish()
            } else {
                adapter.showToast(e.message)
            }
        } catch (e: Exception) {
            item.liked = liked
            item.likes = likes
            adapter.adapter.notifyItemChanged(position)
        }
    }
}
