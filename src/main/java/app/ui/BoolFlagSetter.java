/*
 * Kotlin one-argument function that stores in a shared boolean holder whether the string it
 * receives equals "1"; every variant value takes the same path.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class BoolFlagSetter extends Lambda implements Function1 {
   public final int variant;
   public final Ref.BooleanRef target;

   public BoolFlagSetter(Ref.BooleanRef target, int variant) {
      super(1);
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      // The argument must be a non-null String; anything but exactly "1", such as "true" or "0",
      // stores false.
      String v = (String)value;
      switch (this.variant) {
         case 0:
            this.target.element = v.equals("1");
            return Unit.INSTANCE;
         default:
            this.target.element = v.equals("1");
            return Unit.INSTANCE;
      }
   }
}
