package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.b_2;

import A0.ViewFinder;
import B.ViewPostRunnable;
import G0.c_2;
import N0.i_2;
import R0.d_2;
import T0.h_2;
import Z0.p_2;
import a.a_2;
import a1.g_2;
import com.dy.app.App;
import i1.t_2;

import org.json.JSONObject;

/**
 * Coroutine body that sends endpoint and body through the shared client. It returns the response
 * text, or throws ApiException on a non-success status.
 */
public final class ApiRequestJob extends h_2 implements p_2 {
    public final JSONObject body;
    public final String endpoint;

    public ApiRequestJob(String endpoint, JSONObject body, d_2 completion) {
        super(2, completion);
        this.endpoint = endpoint;
        this.body = body;
    }

    @Override
    public final Object k(Object result) {
        try {
            a_2.D(result);
            r1.p_2 httpClient = ApiClient3.httpClient;
            c_2 request = ApiClient3.buildRequest(this.endpoint, this.body);
            httpClient.getClass();
            // The call runs synchronously on the thread running this job.
            r1.t_2 response = new v1.i_2(httpClient, request).c();
            String text;
            try {
                r1.u_2 responseBody = response.j;
                text = responseBody != null ? responseBody.z() : null;
                // A missing body counts as empty text, so the code below never sees null.
                if (text == null) {
                    text = "";
                }
                if (!response.h()) {
                    String message = "网络开小差了，稍后再试";
                    String error = "";
                    String code = "";
                    // The error body is parsed on a best-effort basis. Text that is not JSON keeps
                    // the fallback message, with empty error and code.
                    try {
                        JSONObject json = new JSONObject(text);
                        String errorText = json.optString("error", "");
                        g_2.d("optString(...)", errorText);
                        error = errorText;
                        try {
                            String msg = json.optString("msg", "");
                            // msg takes priority over error. For example, {"error":"x"} gives
                            // message "x", and {"msg":"m","error":"x"} gives "m".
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
                    ApiException apiException = new ApiException(code, message, error, response.g);
                    if (apiException.isLoginRequired()) {
                        // The login redirect is posted to the main-thread handler, not run from
                        // this job.
                        AuthRedirector.mainHandler.post(new ViewPostRunnable(5, ""));
                    }
                    // A rejected guest session: the stored guest id is removed so it is not sent
                    // again.
                    if (apiException.code == 401 && g_2.a(apiException.errorCode, "guest_invalid")) {
                        SharedPreferences sharedPreferences = b_2.a;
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
                    // Only successful responses are cached, and only once an app context exists.
                    ViewFinder.cacheResponse(context, text);
                }
            } catch (Throwable failure) {
                z1.d_2.p(response, failure);
                throw failure;
            }
            z1.d_2.p(response, null);
            return text;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final d_2 h(Object value, d_2 completion) {
        return new ApiRequestJob(this.endpoint, this.body, completion);
    }

    @Override
    public final Object e(Object scope, Object completion) {
        return ((ApiRequestJob) h((t_2) scope, (d_2) completion)).k(i_2.a);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
