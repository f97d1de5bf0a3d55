/*
 * Runs a check-in request as a coroutine body and returns a Pair of the HTTP status and the parsed
 * JSON. On success the raw body text is also cached through ViewFinder. Only a 401 status raises
 * ApiException; every other status, including errors, comes back in the pair for the caller to
 * inspect.
 */
package app.ui;

import android.content.Context;

import kotlin.ResultKt;

import com.dy.app.App;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CheckinCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a fresh instance and runs its body at once with Unit as the resume value.
      return ((CheckinCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument is ignored; each call builds a new instance bound to the given
      // completion.
      return new CheckinCoroutine(2, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Rethrows the failure if the coroutine was resumed with one.
         ResultKt.throwOnFailure(result);
         OkHttpClient client = ApiClient3.httpClient;
         Request request = ApiClient3.buildRequest("/app/api/checkin", new JSONObject());
         client.getClass();
         // Blocking execute, so this body must run on a background dispatcher.
         Response response = client.newCall(request).execute();
         Pair pair;
         try {
            ResponseBody body = response.body();
            String text;
            if (body != null) {
               text = body.string();
            } else {
               text = null;
            }

            if (text == null) {
               text = "";
            }

            // Only when the response is successful is the raw body text cached, and only if
            // the app context is set.
            if (response.isSuccessful()) {
               Context context = App.appContext;
               if (context != null) {
                  app.util.ViewFinder.cacheResponse(context, text);
               }
            }

            JSONObject json;
            try {
               // An empty or malformed body parses to an empty object instead of failing.
               json = new JSONObject(text);
            } catch (Exception e) {
               json = new JSONObject();
            }

            int status = response.code();
            // Example: a 401 with {"code":"x"} and no error throws ApiException("x", "登录已过期", "",
            // 401).
            if (status == 401) {
               String code = json.optString("code");
               a1.g_2.d("optString(...)", code);
               String error = json.optString("error");
               String message = error.length() == 0 ? "登录已过期" : error;
               throw new ApiException(code, message, "", 401);
            }

            // Every status other than 401 is returned as is, for example (500, {}) for a 500
            // response with an empty body.
            pair = new Pair(Integer.valueOf(status), json);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               CloseableKt.closeFinally(response, e);
            }
         }

         CloseableKt.closeFinally(response, null);
         return pair;
      } catch (Throwable thrown) {
         // Checked IO errors pass through undeclared.
         throw sneakyThrow(thrown);
      }
   }

   public CheckinCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
