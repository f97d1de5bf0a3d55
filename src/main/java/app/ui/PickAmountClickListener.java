/*
 * Selects one amount option when its button is tapped, writing into mutable holders shared with
 * whoever created the listener. The IntRef and ObjectRef are references, so the new pick and
 * request id are seen by all other code holding the same objects. After updating them it calls
 * ViewFinder.refreshSelection with the buttons, go view, pick, amounts, upper bound and activity
 * to redraw the choice.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dy.app.BaseActivity;
import runtime.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.util.ViewFinder;

public final class PickAmountClickListener implements View.OnClickListener {

   /**
    * Value this button selects; it is written to pick only when it does not exceed to.
    */
   public final int from;

   /**
    * Upper bound compared against from and also passed to refreshSelection.
    */
   public final int to;

   public final IntRef pick;

   public final ObjectRef rid;

   public final List btns;

   public final TextView go;

   public final List amts;

   public final BaseActivity activity;

   public PickAmountClickListener(int from, int to, IntRef pick, ObjectRef rid, ArrayList btns, TextView go, List amts, BaseActivity activity) {
      this.from = from;
      this.to = to;
      this.pick = pick;
      this.rid = rid;
      this.btns = btns;
      this.go = go;
      this.amts = amts;
      this.activity = activity;
   }

   @Override  // android.view.View$OnClickListener
   public final void onClick(View view) {
      IntRef pick = this.pick;
      Checks.checkParameter("$pick", pick);
      ObjectRef rid = this.rid;
      Checks.checkParameter("$rid", rid);
      List btns = this.btns;
      Checks.checkParameter("$btns", btns);
      TextView go = this.go;
      Checks.checkParameter("$go", go);
      List amts = this.amts;
      Checks.checkParameter("$amts", amts);
      BaseActivity activity = this.activity;
      Checks.checkParameter("$a", activity);
      int from = this.from;
      int to = this.to;
      // When from is greater than to, the click changes nothing. With from 5 and to 10, pick
      // becomes 5; with from 12 and to 10, pick, rid and the views are left untouched.
      if(from <= to) {
         pick.element = from;
         // Each accepted pick replaces rid with a fresh value from ApiClient2.newRequestId, so the
         // id changes whenever the selection changes.
         rid.element = ApiClient2.newRequestId();
         // btns is cast back to ArrayList because refreshSelection takes that type; the
         // constructor only accepts an ArrayList, so the cast holds.
         ViewFinder.refreshSelection(((ArrayList)btns), go, pick, amts, to, activity);
      }
   }
}
