/*
 * Navigation taps on a TemplateDetailActivity, where the mode argument, set once in the
 * constructor, decides the action each time. Only the activity is touched; the clicked view is
 * ignored, so every tap on a given listener does the same thing.
 */
package app.ui;

import android.view.View;

import com.dy.app.TemplateDetailActivity;

import runtime.Checks;

/**
 * Mode 0 closes the activity, mode 1 loads the template again, and any other mode loads its
 * comments again.
 */
public final class TemplateNavClickListener implements View.OnClickListener {

   public final int mode;

   public final TemplateDetailActivity activity;

   @Override  // android.view.View$OnClickListener
   public final void onClick(View view) {
      TemplateDetailActivity activity = this.activity;
      switch(this.mode) {
         case 0: {
            Checks.checkParameter("this$0", activity);
            activity.finish();
            return;
         }
         case 1: {
            activity.loadDetail();
            return;
         }
         default: {
            activity.loadComments();
         }
      }
   }

   public TemplateNavClickListener(TemplateDetailActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
