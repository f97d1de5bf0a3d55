/*
 * Coroutine body that asks the server to delete one studio job. It POSTs an empty JSON object to
 * that job's delete path and returns the result of ApiClient.execute.
 */
package app.ui;

import kotlin.ResultKt;
import okhttp3.Request;
import okhttp3.RequestBody;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;

public final class JobDeleteRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String jobId;

    public JobDeleteRequest(String str, Continuation continuation) {
        super(2, continuation);
        jobId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, carrying the same jobId, and runs it.
        return ((JobDeleteRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JobDeleteRequest(jobId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, so no request is sent then.
        ResultKt.throwOnFailure(obj);
        // jobId goes into the path as is: "42" gives /app/api/studio/job/42/delete.
        Request.Builder b = ApiClient.buildRequest("/app/api/studio/job/" + jobId + "/delete");
        b.method("POST", RequestBody.create("{}", ApiClient.JSON_MEDIA_TYPE));
        return ApiClient.execute(b.build());
    }
}
