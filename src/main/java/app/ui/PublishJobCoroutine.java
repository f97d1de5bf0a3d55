/*
 * Suspend lambda that publishes a studio job. It builds a JSON body of title, contest and ack=1,
 * POSTs it to the job's publish path using an authorized request builder from ApiClient2, and
 * returns ApiClient2.requestJson's result. invoke makes a fresh copy for the given continuation
 * and runs it at once with Unit.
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

public final class PublishJobCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String title;
    public final String contest;
    public final String jobId;

    public PublishJobCoroutine(String title, String contest, String jobId, Continuation continuation) {
        super(2, continuation);
        this.title = title;
        this.contest = contest;
        this.jobId = jobId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PublishJobCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy carries all three captured strings, so each run sends the same title, contest
        // and job id.
        String contest = this.contest;
        String jobId = this.jobId;
        PublishJobCoroutine coroutine = new PublishJobCoroutine(title, contest, jobId, continuation);
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failed result passed in is rethrown before any request is built.
            ResultKt.throwOnFailure(obj);
            // JSONObject.put with a null value removes the key, so a null title or contest is left
            // out of the body rather than sent as null.
            String json = new JSONObject().put("title", title).put("contest", contest).put("ack", 1).toString();
            a1.g_2.d("toString(...)", json);
            RequestBody body = RequestBody.create(json, ApiClient2.jsonType);
            // For example, a jobId of "42" gives the path "/app/api/studio/job/42/publish".
            Request.Builder request = ApiClient2.authorizedRequest((new StringBuilder("/app/api/studio/job/")).append(jobId).append("/publish").toString());
            request.method("POST", body);
            return ApiClient2.requestJson(request.build());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
