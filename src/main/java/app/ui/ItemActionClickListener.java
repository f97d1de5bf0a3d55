/*
 * Handles a tap on one comment's action in a CommentSection, with mode fixed at construction. Mode
 * 0 makes the comment the section's reply target, passing its commentId and nickname. Mode 1 and
 * every other mode run the same code: they hand the comment's userId and nickname to the section's
 * onDelete callback. The clicked view is ignored, so one listener instance always acts on the same
 * comment.
 */
package app.ui;

import android.view.View;

import runtime.Checks;

public final class ItemActionClickListener implements View.OnClickListener {

   public final CommentItem comment;

   public final int mode;

   public final CommentSection section;

   @Override  // android.view.View$OnClickListener
   public final void onClick(View view) {
      CommentSection section = this.section;
      // Case 1 and default are identical, so any mode other than 0 takes the onDelete path.
      switch(this.mode) {
         case 0: {
            Checks.checkParameter("this$0", section);
            CommentItem comment = this.comment;
            Checks.checkParameter("$c", comment);
            section.setReplyTarget(comment.commentId, comment.nickname);
            return;
         }
         case 1: {
            Checks.checkParameter("this$0", section);
            CommentItem comment = this.comment;
            Checks.checkParameter("$c", comment);
            String authorName = comment.nickname;
            // onDelete receives the author's userId rather than the commentId, together with the
            // nickname.
            section.onDelete.invoke(comment.userId, authorName);
            return;
         }
         default: {
            Checks.checkParameter("this$0", section);
            CommentItem comment = this.comment;
            Checks.checkParameter("$c", comment);
            String authorName = comment.nickname;
            section.onDelete.invoke(comment.userId, authorName);
         }
      }
   }

   public ItemActionClickListener(CommentSection section, CommentItem comment, int mode) {
      this.mode = mode;
      this.section = section;
      this.comment = comment;
   }
}
