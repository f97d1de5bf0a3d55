package app.ui;

import G.c_2;
import N0.i_2;
import R0.d_2;
import T0.h_2;
import Z0.p_2;
import a.a_2;
import i1.t_2;
import r1.n_2;

/**
 * Coroutine body that POSTs an empty JSON object to the use endpoint for itemId and returns the
 * executed response.
 */
public final class WardrobeUseJob extends h_2 implements p_2 {
    public final String itemId;

    public WardrobeUseJob(String itemId, d_2 completion) {
        super(2, completion);
        this.itemId = itemId;
    }

    @Override
    public final Object k(Object result) {
        a_2.D(result);
        n_2 mediaType = ApiClient.JSON_MEDIA_TYPE;
        c_2 request = ApiClient.newRequest("/app/api/studio/wardrobe/" + this.itemId + "/use");
        request.c("POST", a_2.m("{}", mediaType));
        return ApiClient.execute(request.a());
    }

    @Override
    public final d_2 h(Object value, d_2 completion) {
        return new WardrobeUseJob(this.itemId, completion);
    }

    @Override
    public final Object e(Object scope, Object completion) {
        return ((WardrobeUseJob) h((t_2) scope, (d_2) completion)).k(i_2.a);
    }
}
