/*
 * Coroutine body that asks the server to create a draft for a studio job. It POSTs an empty JSON
 * object to the job's draft path through ApiClient's shared client and returns a Pair of the HTTP
 * status and the parsed JSON body. A 401 becomes an ApiException; every other status, errors
 * included, is returned for the caller to inspect. invoke builds a fresh instance through create
 * and runs it at once, and execute() blocks the calling thread until the response arrives.
 */
package app.ui;

import org.json.JSONObject;

import app.binding.MultiStateHolder;
import kotlin.Pair;
import kotlin.Unit;
import okhttp3.Request;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;

public final class StudioDraftRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String studioId;

    public StudioDraftRequest(String str, Continuation continuation) {
        super(2, continuation);
        this.studioId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and is not otherwise used; create copies studioId into a
        // new instance bound to the given continuation.
        return ((StudioDraftRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StudioDraftRequest(studioId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows at once if the resumed value is a failure.
            ResultKt.throwOnFailure(obj);
            Request.Builder request = ApiClient.buildRequest("/app/api/studio/job/" + studioId + "/draft");
            request.method("POST", RequestBody.create("{}", ApiClient.JSON_MEDIA_TYPE));
            Request build = request.build();
            OkHttpClient client = ApiClient.httpClient;

            // Network errors from this synchronous call leave through the outer catch unchanged.
            Response httpResponse = client.newCall(build).execute();
            Pair pair;
            try {
                JSONObject jsonObject2;
                try {
                    ResponseBody responseBody = httpResponse.body();
                    String z2 = responseBody != null ? responseBody.string() : null;
                    // A missing body becomes "", which JSONObject rejects, so the catch below
                    // yields an empty object; for example, a 500 with an HTML body returns (500,
                    // {}).
                    if (z2 == null) {
                        z2 = "";
                    }
                    jsonObject2 = new JSONObject(z2);
                } catch (Exception unused) {
                    jsonObject2 = new JSONObject();
                }

                int number = httpResponse.code();
                if (number == 401) {
                    String code = jsonObject2.optString("code");
                    String error = jsonObject2.optString("error");
                    // The message falls back to a fixed text when "error" is missing or empty, and
                    // code becomes "" when "code" is missing.
                    throw new ApiException(code, error.length() == 0 ? "登录已过期" : error, "", 401);
                }
                pair = new Pair(new Integer(number), jsonObject2);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(httpResponse, th);
                }
            }
            CloseableKt.closeFinally(httpResponse, null);
            return pair;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unchanged even though
            // invokeSuspend declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
