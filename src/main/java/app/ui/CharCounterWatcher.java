/*
 * Shows the current length against a fixed maximum in a TextView after each edit; the limit is
 * only shown, not enforced.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCounterWatcher implements TextWatcher {
   public final TextView counterView;
   public final int maxLength;

   public CharCounterWatcher(TextView counterView, int maxLength) {
      this.counterView = counterView;
      this.maxLength = maxLength;
   }

   @Override
   public final void afterTextChanged(Editable s) {
      int length;
      if (s != null) {
         length = s.length();
      } else {
         length = 0;
      }

      // A null Editable counts as 0; for example, 12 characters with a maximum of 200 shows "12 /
      // 200".
      String counter = length + " / " + this.maxLength;
      this.counterView.setText(counter);
   }

   /**
    * Only afterTextChanged matters here, so the other two callbacks do nothing.
    */
   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
