package app.ui;

import org.json.JSONObject;

import shared.Extensions;
import http.HttpRequest;
import lang.ValuePair;
import lang.UnitValue;
import coroutines.CoroutineCallback;
import tasks.SuspendTask;
import functions.Func2;
import app.binding.MultiStateHolder;
import async.TaskScope;
import net.HttpClientImpl;
import net.HttpResponse;
import net.ResourceHolder;
import net.ResponseContent;
import runtime.Checks;
import calls.HttpCall;
import util.Closeables;

/**
 * Coroutine body that POSTs {"title": ...} to a job's publish endpoint. It returns a pair of
 * (status code, parsed body). A 401 throws ApiException instead.
 */
public final class JobPublishRequest extends SuspendTask implements Func2 {
    public final String jobId;
    public final String title;

    public JobPublishRequest(String str, String str2, CoroutineCallback continuation) {
        super(2, continuation);
        this.jobId = str;
        this.title = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JobPublishRequest) create((TaskScope) obj, (CoroutineCallback) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final CoroutineCallback create(Object obj, CoroutineCallback continuation) {
        return new JobPublishRequest(this.jobId, this.title, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Extensions.throwOnFailure(obj);
            ResourceHolder mediaType = ApiHelper.JSON_MEDIA_TYPE;
            HttpRequest buildRequest = ApiHelper.buildRequest("/app/api/studio/job/" + this.jobId + "/publish");
            // org.json drops a key put with a null value, so a null title sends "{}".
            String jSONObject = new JSONObject().put("title", this.title).toString();
            Checks.checkNotNullExpressionValue("toString(...)", jSONObject);
            buildRequest.setMethod("POST", Extensions.toRequestBody(jSONObject, ApiHelper.JSON_MEDIA_TYPE));
            MultiStateHolder build = buildRequest.build();
            HttpClientImpl httpClientImpl = ApiHelper.httpClient;
            httpClientImpl.getClass();
            HttpResponse execute = new HttpCall(httpClientImpl, build).execute();
            ValuePair result;
            try {
                JSONObject jSONObject2;
                // An unreadable or malformed body is treated as an empty object.
                try {
                    ResponseContent responseBody = execute.body;
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jSONObject2 = new JSONObject(string);
                } catch (Exception e) {
                    jSONObject2 = new JSONObject();
                }
                // Only 401 becomes an exception. Every other status, errors included, is returned
                // in the pair for the caller to inspect.
                int i2 = execute.statusCode;
                if (i2 == 401) {
                    String optString = jSONObject2.optString("code");
                    Checks.checkNotNullExpressionValue("optString(...)", optString);
                    String string2 = jSONObject2.optString("error");
                    // An empty "error" falls back to a fixed expired-login message. The code may
                    // be "".
                    String message = string2.length() == 0 ? "登录已过期" : string2;
                    throw new ApiException(optString, message, "", 401);
                }
                result = new ValuePair(new Integer(i2), jSONObject2);
            } catch (Throwable th) {
                Closeables.closeFinally(execute, th);
                throw th;
            }
            Closeables.closeFinally(execute, null);
            return result;
        } catch (Throwable th) {
            // Every throwable, including the ApiException above, is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
