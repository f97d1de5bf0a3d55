/*
 * Static forwarders with no state of their own, used in place of direct Intrinsics calls; d and e
 * take the label first and the value second, which is the reverse of Intrinsics' own order.
 */
package a1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and equality checks under the short name that the decompiled files call (over
 * six hundred lines). Each member hands on to kotlin.jvm.internal.Intrinsics and does nothing else.
 */
public final class g_2 {
    /**
     * No instances; every member is static.
     */
    private g_2() {
    }

    /** Intrinsics.areEqual. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNull. */
    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.checkNotNullExpressionValue, with the expression first. */
    public static void d(String expression, Object value) {
        // The arguments are swapped on the way through, so the value is the thing checked and the
        // expression is only the message; passing them unswapped would null-check the label
        // instead.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNullParameter, with the parameter's name first. */
    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException. */
    public static void h(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
