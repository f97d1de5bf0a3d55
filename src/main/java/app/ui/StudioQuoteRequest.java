package app.ui;

import org.json.JSONObject;

/**
 * Coroutine body that POSTs the JSON body to the studio quote endpoint. It returns
 * ApiClient.execute's result.
 */
public final class StudioQuoteRequest extends T0.h_2 implements Z0.p_2 {
    public final JSONObject body;

    public StudioQuoteRequest(JSONObject body, R0.d_2 completion) {
        super(2, completion);
        this.body = body;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        return ((StudioQuoteRequest) h((i1.t_2) scope, (R0.d_2) completion)).k(N0.i_2.a);
    }

    @Override
    public final R0.d_2 h(Object value, R0.d_2 completion) {
        // Each launch gets a new instance that shares the same body object.
        return new StudioQuoteRequest(body, completion);
    }

    @Override
    public final Object k(Object obj) {
        a.a_2.D(obj);
        final G.c_2 post = ApiClient.buildRequest("/app/api/studio/quote");
        final String string = this.body.toString();
        post.c("POST", a.a_2.m(string, ApiClient.JSON_MEDIA_TYPE));
        return ApiClient.execute(post.a());
    }
}
