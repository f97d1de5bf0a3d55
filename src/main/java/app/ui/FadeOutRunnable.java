/*
 * Runs a two-step vanish for an image. Phase 0 waits 220 ms, then fades the view to transparent
 * while scaling it to 1.5 times over 240 ms. When that finishes it runs phase 1, which hides the
 * view.
 */
package app.ui;

import android.widget.ImageView;

public final class FadeOutRunnable implements Runnable {
   public final int phase;
   public final ImageView view;

   public FadeOutRunnable(ImageView view, int phase) {
      this.phase = phase;
      this.view = view;
   }

   @Override
   public final void run() {
      ImageView v;
      switch (this.phase) {
         case 0:
            v = this.view;
            a1.g_2.e("$v", v);
            v.animate()
               .alpha(0.0F)
               .scaleX(1.5F)
               .scaleY(1.5F)
               .setStartDelay(220L)
               .setDuration(240L)
               .withEndAction(new FadeOutRunnable(v, 1))
               .start();
            break;
         default:
            v = this.view;
            a1.g_2.e("$v", v);
            // The value 8 is View.GONE, so the hidden view takes no layout space.
            v.setVisibility(8);
      }
   }
}
