/*
 * Runs one API call as a coroutine body. It builds a request from the endpoint and JSON body
 * through ApiClient3, executes it synchronously on the shared OkHttp client, and returns the
 * response text. A non-2xx reply becomes an ApiException built from the JSON error fields; before
 * it is thrown, a login redirect may be posted and the stored guest value may be dropped. A
 * successful body is passed to ViewFinder.cacheResponse before it is returned. create and invoke
 * let the coroutine machinery start a fresh copy for each launch.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import app.common.Session;

import app.util.ViewFinder;
import okhttp3.Request;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import a1.g_2;
import com.dy.app.App;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class ApiRequestJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSONObject body;
    public final String endpoint;

    public ApiRequestJob(String endpoint, JSONObject body, Continuation completion) {
        super(2, completion);
        this.endpoint = endpoint;
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed resume value is rethrown here, before any network work starts.
            ResultKt.throwOnFailure(result);
            okhttp3.OkHttpClient httpClient = ApiClient3.httpClient;
            Request request = ApiClient3.buildRequest(this.endpoint, this.body);
            httpClient.getClass();
            // execute blocks the calling thread until the reply arrives, and an IOException from
            // it escapes through sneakyThrow below.
            okhttp3.Response response = httpClient.newCall(request).execute();
            String text;
            try {
                okhttp3.ResponseBody responseBody = response.body();
                text = responseBody != null ? responseBody.string() : null;
                // A missing body counts as empty text, so both the error parsing and the returned
                // value see "" rather than null.
                if (text == null) {
                    text = "";
                }
                if (!response.isSuccessful()) {
                    String message = "网络开小差了，稍后再试";
                    String error = "";
                    String code = "";
                    try {
                        JSONObject json = new JSONObject(text);
                        String errorText = json.optString("error", "");
                        g_2.d("optString(...)", errorText);
                        error = errorText;
                        try {
                            String msg = json.optString("msg", "");
                            // "msg" wins over "error" for the message, and with neither the
                            // default text stays; for example, status 500 with
                            // {"msg":"","error":"bad","code":"E1"} gives message "bad", error
                            // "bad", code "E1" and status 500.
                            if (msg.length() != 0) {
                                message = msg;
                            } else if (errorText.length() != 0) {
                                message = errorText;
                            }
                            String codeText = json.optString("code", "");
                            g_2.d("optString(...)", codeText);
                            code = codeText;
                        } catch (Exception unused) {
                            code = "";
                        }
                    } catch (Exception unused) {
                        error = "";
                    }
                    ApiException apiException = new ApiException(code, message, error, response.code());
                    if (apiException.isLoginRequired()) {
                        AuthRedirector.mainHandler.post(new ViewPostRunnable(5, ""));
                    }
                    // Only a 401 whose error code is guest_invalid clears the stored guest entry;
                    // apply writes that change asynchronously.
                    if (apiException.code == 401 && g_2.a(apiException.errorCode, "guest_invalid")) {
                        SharedPreferences sharedPreferences = Session.prefs;
                        if (sharedPreferences == null) {
                            g_2.h("sp");
                            throw null;
                        }
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.remove("guest");
                        edit.apply();
                    }
                    throw apiException;
                }
                Context context = App.appContext;
                if (context != null) {
                    ViewFinder.cacheResponse(context, text);
                }
            } catch (Throwable failure) {
                // Closes the response while keeping the original failure, including the
                // ApiException thrown above, as the one that propagates.
                kotlin.io.CloseableKt.closeFinally(response, failure);
                throw failure;
            }
            kotlin.io.CloseableKt.closeFinally(response, null);
            return text;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets its own instance carrying the same endpoint and body; the value argument
        // is not used.
        return new ApiRequestJob(this.endpoint, this.body, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast but the body never uses it; Unit is the first resume value, and
        // throwOnFailure accepts it.
        return ((ApiRequestJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Rethrows checked exceptions from OkHttp unchanged without declaring them; the cast is
     * unchecked, so no wrapping takes place.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
