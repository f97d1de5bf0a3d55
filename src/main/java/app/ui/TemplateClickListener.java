/*
 * Handles two taps on a TemplateDetailActivity, chosen by a mode fixed at construction. Mode 0
 * drops the activity's pending reply target and hides the given view. Any other mode calls
 * submitComment with the view.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.dy.app.TemplateDetailActivity;

import runtime.Checks;

public final class TemplateClickListener implements View.OnClickListener {

   public final int mode;

   public final TemplateDetailActivity activity;

   public final TextView view;

   @Override  // android.view.View$OnClickListener
   public final void onClick(View clicked) {
      TextView view = this.view;
      TemplateDetailActivity activity = this.activity;
      switch(this.mode) {
         case 0: {
            Checks.checkParameter("this$0", activity);
            Checks.checkParameter("$this_apply", view);
            activity.replyComment = null;
            // Visibility 8 is GONE, so the view also stops taking layout space.
            view.setVisibility(8);
            return;
         }
         default: {
            Checks.checkParameter("this$0", activity);
            Checks.checkParameter("$send", view);
            activity.submitComment(view);
         }
      }
   }

   public TemplateClickListener(TemplateDetailActivity activity, TextView view, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.view = view;
   }
}
