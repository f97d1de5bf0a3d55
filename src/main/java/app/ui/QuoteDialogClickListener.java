/*
 * Handles a quote dialog button: unless the studio is busy, it marks it busy, refreshes the price
 * display and launches the submit flow for the quote id and position on the activity's lifecycle
 * scope.
 */
package app.ui;

import android.content.DialogInterface;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.dy.app.StudioActivity;

import org.json.JSONObject;

public final class QuoteDialogClickListener implements DialogInterface.OnClickListener {
   public final StudioActivity activity;
   public final JSONObject quote;
   public final int position;

   public QuoteDialogClickListener(StudioActivity activity, JSONObject quote, int position) {
      this.activity = activity;
      this.quote = quote;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dlg, int which) {
      StudioActivity studio = this.activity;
      JSONObject quote = this.quote;
      int pos = this.position;
      a1.g_2.e("this$0", studio);
      // A quote without "quoteId" yields an empty string, which is still passed to the flow.
      String quoteId = quote.optString("quoteId");
      a1.g_2.d("optString(...)", quoteId);
      // busy is set before the launch, so another tap while the flow runs is ignored. The which
      // argument is never read.
      if (!studio.busy) {
         studio.busy = true;
         studio.refreshPrice();
         // The lifecycle scope cancels this coroutine when the activity is destroyed.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(studio), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> StudioSubmitFlowKt.studioSubmitFlow(studio, quoteId, pos, cont));
      }
   }
}
