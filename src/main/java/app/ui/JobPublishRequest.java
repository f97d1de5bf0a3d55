/*
 * Publishes one studio job under a title and reports the server's answer. invokeSuspend POSTs
 * {"title": title} to the job's publish endpoint on ApiClient.httpClient, reads the body into a
 * JSONObject, and returns a Pair of the HTTP status and that object. A 401 status throws an
 * ApiException instead. The response is closed on both the return path and the throwing path, and
 * any throwable is rethrown unchanged through sneakyThrow.
 */
package app.ui;

import org.json.JSONObject;

import kotlin.ResultKt;
import okhttp3.Request;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.binding.MultiStateHolder;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import runtime.Checks;
import okhttp3.RequestBody;
import kotlin.io.CloseableKt;

public final class JobPublishRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String jobId;
    public final String title;

    public JobPublishRequest(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.jobId = str;
        this.title = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobPublishRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A copy keeps both jobId and title, so every run posts the same job and title.
        return new JobPublishRequest(this.jobId, this.title, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            Request.Builder buildRequest = ApiClient.buildRequest("/app/api/studio/job/" + this.jobId + "/publish");
            // For the title "Spring" the request body is {"title":"Spring"}.
            String jSONObject = new JSONObject().put("title", this.title).toString();
            Checks.checkNotNullExpressionValue("toString(...)", jSONObject);
            buildRequest.method("POST", RequestBody.create(jSONObject, ApiClient.JSON_MEDIA_TYPE));
            Request build = buildRequest.build();
            OkHttpClient httpClientImpl = ApiClient.httpClient;
            // getClass() is called only for its effect: it throws NullPointerException when the
            // client is null.
            httpClientImpl.getClass();
            // OkHttp's execute blocks the calling thread until the response arrives.
            Response execute = httpClientImpl.newCall(build).execute();
            Pair result;
            try {
                JSONObject jSONObject2;
                // An unreadable or malformed body is treated as an empty object.
                try {
                    ResponseBody responseBody = execute.body();
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jSONObject2 = new JSONObject(string);
                } catch (Exception e) {
                    jSONObject2 = new JSONObject();
                }
                int i2 = execute.code();
                // Only 401 becomes an exception. Every other status, including errors such as 500,
                // is returned in the Pair for the caller to inspect.
                if (i2 == 401) {
                    String optString = jSONObject2.optString("code");
                    Checks.checkNotNullExpressionValue("optString(...)", optString);
                    String string2 = jSONObject2.optString("error");
                    // An empty or absent "error" field falls back to a fixed message. For example,
                    // {"code":"X"} gives code "X" with the fallback text.
                    String message = string2.length() == 0 ? "登录已过期" : string2;
                    throw new ApiException(optString, message, "", 401);
                }
                // Example: a 200 response with body {"ok":true} yields Pair(200, {"ok":true}).
                result = new Pair(new Integer(i2), jSONObject2);
            } catch (Throwable th) {
                // The response is closed with the pending throwable attached before rethrowing, so
                // the 401 path also releases it.
                CloseableKt.closeFinally(execute, th);
                throw th;
            }
            CloseableKt.closeFinally(execute, null);
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
