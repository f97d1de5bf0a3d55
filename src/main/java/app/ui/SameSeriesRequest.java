/*
 * Coroutine body that POSTs a pid and confirm flag to the studio "same" endpoint and returns the
 * HTTP status with the parsed JSON body as a Pair. A 401 becomes an ApiException instead of a
 * result, an unreadable body becomes an empty JSONObject, and the response is closed on every
 * path. Checked exceptions escape through rethrow without being wrapped.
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SameSeriesRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String pid;
    public final boolean confirm;

    public SameSeriesRequest(final String pid, final boolean confirm, final Continuation completion) {
        super(2, completion);
        this.pid = pid;
        this.confirm = confirm;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh instance bound to the given completion and runs it straight
        // through, since the body has no suspension point.
        return ((SameSeriesRequest) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SameSeriesRequest(pid, confirm, completion);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        try {
            // Throws at once if the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(obj);
            final Request.Builder post = ApiClient.buildRequest("/app/api/studio/same");
            final String string = new JSONObject().put("pid", this.pid).put("confirm", this.confirm).put("v", 3).toString();
            post.method("POST", RequestBody.create(string, ApiClient.JSON_MEDIA_TYPE));
            final Request request = post.build();
            final OkHttpClient client = ApiClient.httpClient;
            // execute() blocks the current thread until the server responds.
            final Response response = client.newCall(request).execute();
            Pair result;
            try {
                JSONObject object;
                try {
                    final ResponseBody responseBody = response.body();
                    final String text = responseBody != null ? responseBody.string() : null;
                    // A null body maps to an empty string, which the JSONObject constructor
                    // rejects, so it also lands in the catch below.
                    object = new JSONObject(text == null ? "" : text);
                } catch (Exception e) {
                    // Unreadable or non-JSON body.
                    object = new JSONObject();
                }
                final int code = response.code();
                if (code == 401) {
                    final String errorCode = object.optString("code");
                    final String error = object.optString("error");
                    // For example a body with no error field, or an empty one, gives the default
                    // expired-login message.
                    final String message = error.length() == 0 ? "登录已过期" : error;
                    throw new ApiException(errorCode, message, "", 401);
                }
                // Every other status, including server errors, is returned for the caller to
                // check.
                result = new Pair(new Integer(code), object);
            } catch (Throwable cause) {
                try {
                    throw cause;
                } finally {
                    // Closing here attaches any close failure to the original cause, which is then
                    // rethrown.
                    CloseableKt.closeFinally(response, cause);
                }
            }
            CloseableKt.closeFinally(response, null);
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
