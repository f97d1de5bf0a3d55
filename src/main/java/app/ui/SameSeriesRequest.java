package app.ui;

import org.json.JSONObject;

/**
 * POSTs pid and confirm, with v fixed at 3, and returns the HTTP status paired with the parsed
 * body.
 */
public final class SameSeriesRequest extends T0.h_2 implements Z0.p_2 {
    public final String pid;
    public final boolean confirm;

    public SameSeriesRequest(final String pid, final boolean confirm, final R0.d_2 completion) {
        super(2, completion);
        this.pid = pid;
        this.confirm = confirm;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        return ((SameSeriesRequest) h((i1.t_2) scope, (R0.d_2) completion)).k(N0.i_2.a);
    }

    @Override
    public final R0.d_2 h(Object value, R0.d_2 completion) {
        return new SameSeriesRequest(pid, confirm, completion);
    }

    @Override
    public final Object k(final Object obj) {
        try {
            a.a_2.D(obj);
            final G.c_2 post = ApiClient.buildRequest("/app/api/studio/same");
            final String string = new JSONObject().put("pid", this.pid).put("confirm", this.confirm).put("v", 3).toString();
            post.c("POST", a.a_2.m(string, ApiClient.JSON_MEDIA_TYPE));
            final G0.c_2 request = post.a();
            final r1.p_2 client = ApiClient.HTTP_CLIENT;
            final r1.t_2 response = new v1.i_2(client, request).c();
            N0.c_2 result;
            try {
                JSONObject object;
                try {
                    final r1.u_2 responseBody = response.j;
                    final String text = responseBody != null ? responseBody.z() : null;
                    // A missing, empty or non-JSON body ends up as an empty object, so callers
                    // always get a JSONObject.
                    object = new JSONObject(text == null ? "" : text);
                } catch (Exception e) {
                    // Unreadable or non-JSON body.
                    object = new JSONObject();
                }
                final int code = response.g;
                // Only 401 throws. Other error statuses are returned with their body for the
                // caller to inspect. The message falls back to 登录已过期 when error is blank.
                if (code == 401) {
                    final String errorCode = object.optString("code");
                    final String error = object.optString("error");
                    final String message = error.length() == 0 ? "登录已过期" : error;
                    throw new ApiException(errorCode, message, "", 401);
                }
                result = new N0.c_2(new Integer(code), object);
            } catch (Throwable cause) {
                try {
                    throw cause;
                } finally {
                    z1.d_2.p(response, cause);
                }
            }
            z1.d_2.p(response, null);
            return result;
        } catch (Throwable thrown) {
            // Any failure, including I/O errors, propagates unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
