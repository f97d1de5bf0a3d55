/*
 * Coroutine body that POSTs a JSON body to the studio template endpoint for one job id and returns
 * the HTTP status paired with the parsed JSON reply. The request is built through ApiClient and
 * sent with its shared OkHttpClient using a blocking execute, so it has to run off the main
 * thread. A 401 reply becomes an ApiException. Any other status, including error codes, is
 * returned for the caller to interpret. The response is closed on both the normal and the
 * exception path.
 */
package app.ui;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TemplateFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String templateId;
    public final JSONObject body;

    public TemplateFetcher(String str, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.templateId = str;
        this.body = jSONObject;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance bound to the given continuation and runs it at once with Unit.
        return ((TemplateFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured id and body into the new instance, so each launch has its own state.
        return new TemplateFetcher(this.templateId, this.body, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            // Rethrows if the coroutine was resumed with a failure before any request is made.
            ResultKt.throwOnFailure(value);
            Request.Builder requestBuilder = ApiClient.buildRequest("/app/api/studio/job/" + this.templateId + "/template");
            String json = this.body.toString();
            a1.g_2.d("toString(...)", json);
            requestBuilder.method("POST", RequestBody.create(json, ApiClient.JSON_MEDIA_TYPE));
            Request request = requestBuilder.build();
            OkHttpClient client = ApiClient.httpClient;
            client.getClass();
            Response response = client.newCall(request).execute();
            Pair result;
            try {
                JSONObject object;
                try {
                    ResponseBody responseBody = response.body();
                    String text = responseBody != null ? responseBody.string() : null;
                    // A missing, empty or non-JSON body ends in the catch below, so the caller
                    // gets an empty object instead of a parse failure.
                    object = new JSONObject(text == null ? "" : text);
                } catch (Exception e) {
                    object = new JSONObject();
                }
                int status = response.code();
                if (status == 401) {
                    String errorCode = object.optString("code");
                    a1.g_2.d("optString(...)", errorCode);
                    String error = object.optString("error");
                    // The server's error text is preferred. When it is empty, a fixed message
                    // takes its place, and the code field is passed through as read.
                    String message = error.length() == 0 ? "\u767b\u5f55\u5df2\u8fc7\u671f" : error;
                    throw new ApiException(errorCode, message, "", 401);
                }
                result = new Pair(new Integer(status), object);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(response, th);
                }
            }
            // On the normal path the response is closed before the pair is returned.
            CloseableKt.closeFinally(response, null);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow$0(undeclared);
        }
    }

    /**
     * Because of generic erasure, this throws checked exceptions such as IOException from execute
     * unchanged, without wrapping them.
     */
    private static <T extends Throwable> RuntimeException rethrow$0(Throwable th) throws T {
        throw (T) th;
    }
}
