/*
 * A coroutine body that fetches the template of one job from the server. invoke calls create to
 * bind a fresh copy, carrying the same jobId, to the given continuation, then runs invokeSuspend
 * on it. invokeSuspend builds a GET request for the job's template path and returns whatever
 * ApiClient.execute returns.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;

public final class JobTemplateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String jobId;

    public JobTemplateLoader(String str, Continuation completion) {
        super(2, completion);
        this.jobId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobTemplateLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new JobTemplateLoader(this.jobId, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows the exception held by a failed resume value, so no request is
        // built after a failure.
        ResultKt.throwOnFailure(obj);
        // The id is joined into the path as given, so the id "42" yields
        // "/app/api/studio/job/42/template".
        Request.Builder httpRequestBuildRequest = ApiClient.buildRequest("/app/api/studio/job/" + this.jobId + "/template");
        httpRequestBuildRequest.method("GET", null);
        return ApiClient.execute(httpRequestBuildRequest.build());
    }
}
