/*
 * Coroutine body that GETs the studio jobs list through ApiClient and returns what
 * ApiClient.execute yields. invoke makes a fresh instance through create and runs it with Unit.
 */
package app.ui;

import kotlin.ResultKt;
import okhttp3.Request;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JobsListRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobsListRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity 2 matches the scope and continuation pair that invoke receives.
        return new JobsListRequest(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Request.Builder buildRequest = ApiClient.buildRequest("/app/api/studio/jobs");
        // A GET carries no body, so null is passed.
        buildRequest.method("GET", null);
        return ApiClient.execute(buildRequest.build());
    }

    public JobsListRequest(int i, Continuation continuation) {
        super(i, continuation);
    }
}
