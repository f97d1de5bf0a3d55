/*
 * Callable reference that takes a position and a feed item, then launches a coroutine running
 * FavoriteTask for that item on the main activity's lifecycle scope. Equality and hashing follow
 * the bound target, so two handlers bound to the same activity compare equal.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.MainActivity;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ItemSelectHandler implements Function2, FunctionBase, Serializable {
    public final Object target;

    public ItemSelectHandler(Object target) {
        this.target = target;
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The first argument arrives boxed and is unboxed through Number; a non-Number fails with
        // ClassCastException.
        int intValue = ((Number) first).intValue();
        FeedItem feedItem = (FeedItem) second;
        a1.g_2.e("p1", feedItem);
        MainActivity mainActivity = (MainActivity) this.target;
        // Because the coroutine runs in the activity's lifecycle scope, it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteTask(intValue, feedItem, null, mainActivity, false));
        return Unit.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemSelectHandler)) {
            return false;
        }
        ItemSelectHandler itemSelectHandler = (ItemSelectHandler) other;
        if (a1.g_2.a(this.target, itemSelectHandler.target) && MainActivity.class.equals(MainActivity.class)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object target = this.target;
        // Combines the target's hash (0 when null) with the class hash and fixed constants by
        // repeated multiplication by 31, so equal targets give equal hashes as equals requires.
        return (((((((((((target != null ? target.hashCode() : 0) * 31) + MainActivity.class.hashCode()) * 31) - 262389461) * 31) - 167855514) * 31) + 1237) * 31) + 2) * 31;
    }

    @Override
    public final String toString() {
        return Reflection.renderLambdaToString(this);
    }
}
