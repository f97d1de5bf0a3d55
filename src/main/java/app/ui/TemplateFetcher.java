package app.ui;

import org.json.JSONObject;

/**
 * Coroutine step that POSTs body to the template endpoint for templateId. It returns the HTTP
 * status paired with the parsed JSON.
 */
public final class TemplateFetcher extends T0.h_2 implements Z0.p_2 {
    public final String templateId;
    public final JSONObject body;

    public TemplateFetcher(String str, JSONObject jSONObject, R0.d_2 continuation) {
        super(2, continuation);
        this.templateId = str;
        this.body = jSONObject;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((TemplateFetcher) h((i1.t_2) scope, (R0.d_2) continuation)).k(N0.i_2.a);
    }

    @Override
    public final R0.d_2 h(Object value, R0.d_2 continuation) {
        // Each run gets a fresh instance carrying the same id and body.
        return new TemplateFetcher(this.templateId, this.body, continuation);
    }

    @Override
    public final Object k(Object value) {
        try {
            a.a_2.D(value);
            r1.n_2 resourceHolder = ApiClient.JSON_MEDIA_TYPE;
            G.c_2 requestBuilder = ApiClient.newRequest("/app/api/studio/job/" + this.templateId + "/template");
            String json = this.body.toString();
            a1.g_2.d("toString(...)", json);
            requestBuilder.c("POST", a.a_2.m(json, ApiClient.JSON_MEDIA_TYPE));
            G0.c_2 request = requestBuilder.a();
            r1.p_2 client = ApiClient.client;
            client.getClass();
            r1.t_2 response = new v1.i_2(client, request).c();
            N0.c_2 result;
            try {
                JSONObject object;
                try {
                    r1.u_2 responseBody = response.j;
                    String text = responseBody != null ? responseBody.z() : null;
                    // A missing or non-JSON body becomes an empty object, so the status still
                    // reaches the caller.
                    object = new JSONObject(text == null ? "" : text);
                } catch (Exception e) {
                    object = new JSONObject();
                }
                int status = response.g;
                // 401 is the only status that throws. Its message falls back to a fixed text when
                // "error" is empty. Every other status, failures included, is returned for the
                // caller to check.
                if (status == 401) {
                    String errorCode = object.optString("code");
                    a1.g_2.d("optString(...)", errorCode);
                    String error = object.optString("error");
                    String message = error.length() == 0 ? "\u767b\u5f55\u5df2\u8fc7\u671f" : error;
                    throw new ApiException(errorCode, message, "", 401);
                }
                result = new N0.c_2(new Integer(status), object);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    z1.d_2.p(response, th);
                }
            }
            z1.d_2.p(response, null);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow$0(undeclared);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$0(Throwable th) throws T {
        throw (T) th;
    }
}
