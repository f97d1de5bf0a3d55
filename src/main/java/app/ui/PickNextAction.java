/*
 * No-argument action that selects position index plus one in a shared IntRef and redraws through
 * SeriesActivity.updateStars. For example, index 2 sets pick to 3, which suits one-based star
 * ratings built from zero-based list positions.
 */
package app.ui;

import com.dy.app.SeriesActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;

public final class PickNextAction extends Lambda implements Function0 {

   public final IntRef pick;

   public final int index;

   public final List list;

   public PickNextAction(IntRef pick, int index, ArrayList list) {
      super(0);
      this.pick = pick;
      this.index = index;
      this.list = list;
   }

   @Override
   public final Object invoke() {
      int next = this.index + 1;
      IntRef pick = this.pick;
      // The write goes into the shared holder, so updateStars and every other holder of pick see
      // the new value.
      pick.element = next;
      SeriesActivity.updateStars(((ArrayList)this.list), pick);
      return Unit.INSTANCE;
   }
}
