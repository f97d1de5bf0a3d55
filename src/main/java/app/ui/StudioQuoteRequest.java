/*
 * Coroutine body that POSTs the given JSON object as-is to the studio quote endpoint and returns
 * whatever ApiClient.execute returns for that request. invoke and create build a fresh copy bound
 * to the new completion, which then runs to the end in one step because the body never suspends.
 */
package app.ui;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class StudioQuoteRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSONObject body;

    public StudioQuoteRequest(JSONObject body, Continuation completion) {
        super(2, completion);
        this.body = body;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StudioQuoteRequest) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StudioQuoteRequest(body, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resumed failure is rethrown before any request is built.
        ResultKt.throwOnFailure(obj);
        final Request.Builder post = ApiClient.buildRequest("/app/api/studio/quote");
        final String string = this.body.toString();
        post.method("POST", RequestBody.create(string, ApiClient.JSON_MEDIA_TYPE));
        return ApiClient.execute(post.build());
    }
}
