/*
 * Provides nine shared, zero-argument function objects that differ only in their index. Each
 * invoke returns Unit whatever the index, so every instance acts as a no-op callback. Because they
 * are static constants, callers share them instead of allocating a new lambda.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IndexedSentinel extends Lambda implements Function0 {
    public static final IndexedSentinel constant0 = new IndexedSentinel(0, 0);
    public static final IndexedSentinel constant1 = new IndexedSentinel(0, 1);
    public static final IndexedSentinel constant2 = new IndexedSentinel(0, 2);
    public static final IndexedSentinel constant3 = new IndexedSentinel(0, 3);
    public static final IndexedSentinel constant4 = new IndexedSentinel(0, 4);
    public static final IndexedSentinel constant5 = new IndexedSentinel(0, 5);
    public static final IndexedSentinel constant6 = new IndexedSentinel(0, 6);
    public static final IndexedSentinel constant7 = new IndexedSentinel(0, 7);
    public static final IndexedSentinel constant8 = new IndexedSentinel(0, 8);
    /**
     * Only chooses the switch branch in invoke; the branches return the same Unit, so the index
     * does not change behaviour.
     */
    public final int index;

    public IndexedSentinel(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 8:
                return unit;
            case 7:
                return unit;
            case 6:
                return unit;
            case 5:
                return unit;
            case 4:
                return unit;
            case 3:
                return unit;
            case 2:
                return unit;
            case 1:
                return unit;
            default:
                return unit;
        }
    }
}
