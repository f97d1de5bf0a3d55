package app.ui;

public final class BoolFlagSetter extends a1.h_2 implements Z0.l_2 {
   public final int variant;
   public final a1.j_2 target;

   public BoolFlagSetter(a1.j_2 target, int variant) {
      super(1);
      this.variant = variant;
      this.target = target;
   }

   /**
    * "1" sets target.d to true and any other string sets it to false. Both variants behave the
    * same, and a null value throws NullPointerException.
    */
   @Override
   public final Object invoke(Object value) {
      String v = (String)value;
      switch (this.variant) {
         case 0:
            this.target.d = v.equals("1");
            return N0.i_2.a;
         default:
            this.target.d = v.equals("1");
            return N0.i_2.a;
      }
   }
}
