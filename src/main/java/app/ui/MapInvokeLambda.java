/*
 * Coroutine body that passes a stored HashMap to a stored one-argument function and then finishes
 * with Unit.
 */
package app.ui;

import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class MapInvokeLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 block;
    public final HashMap map;

    public MapInvokeLambda(Function1 block, HashMap map, Continuation continuation) {
        super(2, continuation);
        this.block = block;
        this.map = map;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value returned by invokeSuspend is discarded, and Unit is always returned.
        MapInvokeLambda lambda = (MapInvokeLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a new instance bound to its own continuation; block and map are passed
        // as the same references, not copies.
        return new MapInvokeLambda(this.block, this.map, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.block.invoke(this.map);
        return Unit.INSTANCE;
    }
}
