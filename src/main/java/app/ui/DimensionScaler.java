/*
 * Scales an integer dimension by the stored factor, truncates toward zero and returns a boxed int,
 * giving the same result for every mode value. For example, with factor 1.5, 10 gives 15 and 3
 * gives 4 (from 4.5).
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DimensionScaler extends Lambda implements Function1 {
    public final float factor;
    public final int mode;

    public DimensionScaler(float f, int i) {
        super(1);
        this.mode = i;
        this.factor = f;
    }

    @Override
    public final Object invoke(Object obj) {
        int dimension = ((Number) obj).intValue();
        switch (mode) {
            case 0:
                return (int) (dimension * factor);
            default:
                return (int) (dimension * factor);
        }
    }
}
