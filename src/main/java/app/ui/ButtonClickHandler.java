/*
 * Click listener whose variant picks what it closes and what it notifies. Variant 0 dismisses a
 * SizedDialog and calls an optional DialogInterface listener. Any other variant dismisses a
 * PopupWindow and passes the stored index to a Kotlin function.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

public final class ButtonClickHandler implements View.OnClickListener {
   public final int variant;
   public final Object target;
   public final Object callback;
   public final int which;

   public ButtonClickHandler(Object target, Object callback, int which, int variant) {
      this.variant = variant;
      this.target = target;
      this.callback = callback;
      this.which = which;
   }

   @Override
   public final void onClick(View view) {
      switch (this.variant) {
         case 0: {
            // The dialog is dismissed before the listener runs, so the listener gets an already
            // dismissed dialog; with a null listener the tap only closes it.
            Dialog dialog = (SizedDialog)this.target;
            dialog.dismiss();
            DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.callback;
            if (listener != null) {
               listener.onClick(dialog, this.which);
            }
            return;
         }
         // Here callback must be non-null, and which is boxed to an Integer for the function.
         default: {
            PopupWindow popup = (PopupWindow)this.target;
            kotlin.jvm.functions.Function1 choose = (kotlin.jvm.functions.Function1)this.callback;
            popup.dismiss();
            choose.invoke(this.which);
            return;
         }
      }
   }
}
