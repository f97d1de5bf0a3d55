/*
 * Static wrappers over Kotlin's runtime checks that let Java code call them under several alias
 * names. Each method does one thing: it calls a single Intrinsics method, swapping the argument
 * order where needed. There are five groups: equality, a plain non-null check, three aliases for
 * the parameter check, four for the expression-value check, and three for the
 * uninitialized-property throw. The class holds no state, and its methods can be called in any
 * order.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and equality checks under the names that the decompiled files call, names first
 * where they put them first. Each member hands on to kotlin.jvm.internal.Intrinsics and does
 * nothing else.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Intrinsics takes the value first and the name second, so the two arguments are swapped here.
     * When the value is null, the call throws and its message carries the name.
     */
    public static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * An alias of checkNotNullParameter; it reaches the same Intrinsics call, so it fails the same
     * way.
     */
    public static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * The same swap as in the parameter checks. The expression text is passed through only to
     * appear in the failure message.
     */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * This always throws, so callers never get a normal return. The three uninitialized-property
     * names differ only in what they are called.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
