package app.ui;

import shared.Extensions;
import http.HttpRequest;
import lang.UnitValue;
import coroutines.CoroutineCallback;
import tasks.SuspendTask;
import functions.Func2;
import async.TaskScope;
import net.ResourceHolder;

/**
 * Coroutine body that POSTs an empty JSON object to one studio job's inputs endpoint and returns
 * what ApiHelper.execute yields.
 */
public final class JobInputsRequest extends SuspendTask implements Func2 {
    public final String jobId;

    public JobInputsRequest(String str, CoroutineCallback continuation) {
        super(2, continuation);
        this.jobId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobInputsRequest) create((TaskScope) obj, (CoroutineCallback) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final CoroutineCallback create(Object obj, CoroutineCallback continuation) {
        // Each run gets a fresh instance carrying the same jobId.
        return new JobInputsRequest(this.jobId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Extensions.throwOnFailure(obj);
        ResourceHolder mediaType = ApiHelper.JSON_MEDIA_TYPE;
        // jobId is concatenated into the path as is, so it must already be valid as a path
        // segment.
        HttpRequest buildRequest = ApiHelper.buildRequest("/app/api/studio/job/" + this.jobId + "/inputs");
        buildRequest.setMethod("POST", Extensions.toRequestBody("{}", ApiHelper.JSON_MEDIA_TYPE));
        return ApiHelper.execute(buildRequest.build());
    }
}
