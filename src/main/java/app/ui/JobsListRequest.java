package app.ui;

import shared.Extensions;
import http.HttpRequest;
import lang.UnitValue;
import coroutines.CoroutineCallback;
import tasks.SuspendTask;
import functions.Func2;
import async.TaskScope;

/**
 * Coroutine body that GETs the studio job list. It holds no per-run state, so create only needs a
 * new instance.
 */
public final class JobsListRequest extends SuspendTask implements Func2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobsListRequest) create((TaskScope) obj, (CoroutineCallback) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final CoroutineCallback create(Object obj, CoroutineCallback continuation) {
        return new JobsListRequest(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Extensions.throwOnFailure(obj);
        HttpRequest buildRequest = ApiHelper.buildRequest("/app/api/studio/jobs");
        // GET is sent with a null body.
        buildRequest.setMethod("GET", null);
        return ApiHelper.execute(buildRequest.build());
    }

    public JobsListRequest(int i, CoroutineCallback continuation) {
        super(i, continuation);
    }
}
