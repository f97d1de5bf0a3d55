/*
 * Forwards a click to the adapter's onLikeClick callback with the feed item the listener was built
 * for.
 */
package app.ui;

import android.view.View;

public final class PanelClickListener2 implements View.OnClickListener {
   public final int kind;
   public final FeedAdapter2 host;
   public final FeedItem item;

   public PanelClickListener2(FeedAdapter2 host, FeedItem item, int kind) {
      this.kind = kind;
      this.host = host;
      this.item = item;
   }

   @Override
   public final void onClick(View it) {
      // kind picks a branch, but case 0, case 1 and the default each call onLikeClick with the
      // same item, so every kind acts the same.
      switch (this.kind) {
         case 0:
            FeedAdapter2 adapter = this.host;
            FeedItem p = this.item;
            a1.g_2.e("this$0", adapter);
            a1.g_2.e("$p", p);
            adapter.onLikeClick.invoke(p);
            break;
         case 1:
            adapter = this.host;
            p = this.item;
            a1.g_2.e("this$0", adapter);
            a1.g_2.e("$p", p);
            adapter.onLikeClick.invoke(p);
            break;
         default:
            adapter = this.host;
            p = this.item;
            a1.g_2.e("this$0", adapter);
            a1.g_2.e("$p", p);
            adapter.onLikeClick.invoke(p);
      }
   }
}
