/*
 * Handles taps on a comment row in a CommentSection, choosing behaviour by a mode fixed at
 * construction. Mode 0 starts a CommentRepliesLoadContinuation coroutine for the root comment and
 * its list index. That coroutine runs in the lifecycle scope of the section's activity, so it is
 * cancelled when the activity is destroyed. Mode 1 and all other modes call
 * CommentSection.toggleExpanded with the same comment and index.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import runtime.Checks;

public final class ItemClickListener implements View.OnClickListener {

   public final CommentItem root;

   /**
    * Position of the comment, passed unchanged to both the replies loader and toggleExpanded.
    */
   public final int index;

   public final int mode;

   public final CommentSection section;

   @Override  // android.view.View$OnClickListener
   public final void onClick(View view) {
      CommentSection section = this.section;
      switch(this.mode) {
         case 0: {
            Checks.checkParameter("this$0", section);
            CommentItem root = this.root;
            Checks.checkParameter("$root", root);
            // launch returns at once; loading happens asynchronously, so several taps can start
            // several overlapping loads.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(section.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CommentRepliesLoadContinuation(root, this.index, section, null));
            return;
         }
         // Case 1 and default run the same code, so any nonzero mode toggles expansion.
         case 1: {
            Checks.checkParameter("this$0", section);
            CommentItem comment = this.root;
            Checks.checkParameter("$c", comment);
            CommentSection.toggleExpanded(section, comment, this.index);
            return;
         }
         default: {
            Checks.checkParameter("this$0", section);
            CommentItem comment = this.root;
            Checks.checkParameter("$c", comment);
            CommentSection.toggleExpanded(section, comment, this.index);
         }
      }
   }

   public ItemClickListener(CommentSection section, CommentItem root, int index, int mode) {
      this.mode = mode;
      this.section = section;
      this.root = root;
      this.index = index;
   }
}
