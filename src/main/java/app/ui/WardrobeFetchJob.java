package app.ui;

/**
 * 拉衣柜某个分类的一页（每页 30 件）。
 */
public final class WardrobeFetchJob extends T0.h_2 implements Z0.p_2 {
    /**
     * Page size is fixed at 30 in the query, and offset is sent as given.
     */
    public final String tab;
    public final int offset;

    public WardrobeFetchJob(String tab, int offset, R0.d_2 continuation) {
        super(2, continuation);
        this.tab = tab;
        this.offset = offset;
    }

    @Override
    public final Object k(Object obj) {
        a.a_2.D(obj);
        // tab and offset go into the query unencoded. The parsed response is returned as is.
        G.c_2 builder = ApiClient.buildRequest("/app/api/studio/wardrobe?tab=" + this.tab + "&offset=" + this.offset + "&n=30");
        builder.c("GET", null);
        Object object = ApiClient.execute(builder.a());
        return object;
    }

    /**
     * Builds a fresh job with the same tab and offset for the given continuation.
     */
    @Override
    public final R0.d_2 h(Object object, R0.d_2 continuation) {
        return new WardrobeFetchJob(this.tab, this.offset, continuation);
    }

    @Override
    public final Object e(Object object, Object object2) {
        return ((WardrobeFetchJob) this.h(object, (R0.d_2) object2)).k(N0.i_2.a);
    }
}
