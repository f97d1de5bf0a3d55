/*
 * Responds to a dialog button on a TemplateDetailActivity according to a mode fixed at
 * construction. Mode 0 calls unlock(true). Mode 1 starts a TemplateStatusUpdater coroutine,
 * passing true, in the activity's lifecycle scope so it is cancelled if the activity is destroyed.
 * Every other mode marks the activity for reload and opens the member screen built by
 * Screens.memberIntent. The which argument is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.MemberActivity;
import com.dy.app.TemplateDetailActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import runtime.Checks;

public final class TemplateDialogClickListener implements DialogInterface.OnClickListener {

   public final int mode;

   public final TemplateDetailActivity activity;

   @Override  // android.content.DialogInterface$OnClickListener
   public final void onClick(DialogInterface dialog, int which) {
      TemplateDetailActivity activity = this.activity;
      switch(this.mode) {
         case 0: {
            Checks.checkParameter("this$0", activity);
            activity.unlock(true);
            return;
         }
         case 1: {
            Checks.checkParameter("this$0", activity);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateStatusUpdater(activity, true, null));
            return;
         }
         default: {
            // The flag is set before the member screen starts, so it is already true whenever this
            // activity next checks it.
            activity.needsReload = true;
            activity.startActivity(Screens.memberIntent(activity));
         }
      }
   }

   public TemplateDialogClickListener(TemplateDetailActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
