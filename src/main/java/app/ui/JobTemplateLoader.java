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
 * Asks the server for the template of one job with a GET request. It returns whatever
 * ApiClient.execute gives back.
 */
public final class JobTemplateLoader extends h_2 implements p_2 {
    public final String jobId;

    public JobTemplateLoader(String str, d_2 completion) {
        super(2, completion);
        this.jobId = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((JobTemplateLoader) h((t_2) obj, (d_2) obj2)).k(i_2.a);
    }

    @Override
    public final d_2 h(Object obj, d_2 completion) {
        // Each completion gets its own loader, which carries the same jobId.
        return new JobTemplateLoader(this.jobId, completion);
    }

    @Override
    public final Object k(Object obj) {
        a_2.D(obj);
        n_2 resourceHolder = ApiClient.JSON_MEDIA_TYPE;
        // jobId is inserted into the path unchanged.
        c_2 httpRequestBuildRequest = ApiClient.buildRequest("/app/api/studio/job/" + this.jobId + "/template");
        httpRequestBuildRequest.c("GET", null);
        return ApiClient.execute(httpRequestBuildRequest.a());
    }
}
