/*
 * Runs when a dialog button is pressed. If isMember was true at construction, it asks MainActivity
 * to unlock the feed item, passing true. Otherwise it opens the member screen built by
 * Screens.memberIntent. The which argument is ignored, so every button using this listener acts
 * the same way.
 */
package app.ui;

import android.content.DialogInterface;

import com.dy.app.MainActivity;
import com.dy.app.MemberActivity;


public final class MemberDialogClickListener implements DialogInterface.OnClickListener {

   public final boolean isMember;

   public final MainActivity activity;

   public final FeedItem item;

   public MemberDialogClickListener(boolean isMember, MainActivity activity, FeedItem item) {
      this.isMember = isMember;
      this.activity = activity;
      this.item = item;
   }

   @Override  // android.content.DialogInterface$OnClickListener
   public final void onClick(DialogInterface dialog, int which) {
      if(this.isMember) {
         this.activity.startUnlock(this.item, true);
         return;
      }
      this.activity.startActivity(Screens.memberIntent(this.activity));
   }
}
