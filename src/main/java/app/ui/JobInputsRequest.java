/*
 * invoke builds a fresh copy of the body through create, bound to the given continuation, and
 * starts it with Unit. invokeSuspend then sends the request.
 */
package app.ui;

import kotlin.ResultKt;
import okhttp3.Request;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Coroutine body that POSTs an empty JSON object to one studio job's inputs endpoint and returns
 * what ApiClient.execute yields.
 */
public final class JobInputsRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The job id is spliced into the path as is; for "42" the path becomes
     * /app/api/studio/job/42/inputs.
     */
    public final String jobId;

    public JobInputsRequest(String str, Continuation continuation) {
        super(2, continuation);
        this.jobId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobInputsRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JobInputsRequest(this.jobId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value carries a failure, before any request is built.
        ResultKt.throwOnFailure(obj);
        Request.Builder buildRequest = ApiClient.buildRequest("/app/api/studio/job/" + this.jobId + "/inputs");
        // The body is always the empty JSON object, sent with ApiClient's JSON media type.
        buildRequest.method("POST", RequestBody.create("{}", ApiClient.JSON_MEDIA_TYPE));
        return ApiClient.execute(buildRequest.build());
    }
}
