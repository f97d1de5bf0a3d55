package app.ui;

import org.json.JSONObject;

public final class PublishJobCoroutine extends T0.h_2 implements Z0.p_2 {
    public final String title;
    public final String contest;
    public final String jobId;

    public PublishJobCoroutine(String title, String contest, String jobId, R0.d_2 continuation) {
        super(2, continuation);
        this.title = title;
        this.contest = contest;
        this.jobId = jobId;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        // Builds a fresh instance for this launch and runs it from the start with Unit.
        return ((PublishJobCoroutine) this.h((i1.t_2) scope, (R0.d_2) continuation)).k(N0.i_2.a);
    }

    @Override
    public final R0.d_2 h(Object obj, R0.d_2 continuation) {
        String contest = this.contest;
        String jobId = this.jobId;
        // Each launch gets its own instance carrying the same title, contest and jobId.
        PublishJobCoroutine coroutine = new PublishJobCoroutine(title, contest, jobId, continuation);
        return coroutine;
    }

    @Override
    public final Object k(Object obj) {
        try {
            a.a_2.D(obj);
            // Body is {"title", "contest", "ack": 1}. JSONObject.put with a null value drops the
            // key, so a null title or contest is left out.
            String json = new JSONObject().put("title", title).put("contest", contest).put("ack", 1).toString();
            a1.g_2.d("toString(...)", json);
            r1.r_2 body = a.a_2.m(json, ApiClient2.jsonType);
            // POST to /app/api/studio/job/<jobId>/publish, so jobId "42" gives
            // /app/api/studio/job/42/publish. jobId is appended unescaped.
            G.c_2 request = ApiClient2.authorizedRequest((new StringBuilder("/app/api/studio/job/")).append(jobId).append("/publish").toString());
            request.c("POST", body);
            return ApiClient2.requestJson(request.a());
        } catch (Throwable thrown) {
            // Every failure, including a checked JSONException, reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
