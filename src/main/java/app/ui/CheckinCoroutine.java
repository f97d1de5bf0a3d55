package app.ui;

import android.content.Context;

import a.a_2;

import com.dy.app.App;

import org.json.JSONObject;

/**
 * Posts to /app/api/checkin and returns a pair of the HTTP status and the parsed body.
 */
public final class CheckinCoroutine extends T0.h_2 implements Z0.p_2 {
   @Override
   public final Object e(Object scope, Object completion) {
      return ((CheckinCoroutine)this.h((i1.t_2)scope, (R0.d_2)completion)).k(N0.i_2.a);
   }

   @Override
   public final R0.d_2 h(Object value, R0.d_2 completion) {
      return new CheckinCoroutine(2, completion);
   }

   @Override
   public final Object k(Object result) {
      try {
         a_2.D(result);
         r1.p_2 client = Api.client;
         G0.c_2 request = Api.request("/app/api/checkin", new JSONObject());
         client.getClass();
         r1.t_2 response = new v1.i_2(client, request).c();
         N0.c_2 pair;
         try {
            r1.u_2 body = response.j;
            String text;
            if (body != null) {
               text = body.z();
            } else {
               text = null;
            }

            // A null body becomes "", which then parses to an empty JSONObject.
            if (text == null) {
               text = "";
            }

            // Only when response.h() is true is the raw body text handed to A0.f_2.u, and only if
            // the app context is set.
            if (response.h()) {
               Context context = App.appContext;
               if (context != null) {
                  A0.f_2.u(context, text);
               }
            }

            JSONObject json;
            try {
               json = new JSONObject(text);
            } catch (Exception e) {
               json = new JSONObject();
            }

            int status = response.g;
            // Only 401 throws; every other status is returned in the pair for the caller to
            // inspect. The message falls back when "error" is blank, and the detail is always "".
            if (status == 401) {
               String code = json.optString("code");
               a1.g_2.d("optString(...)", code);
               String error = json.optString("error");
               String message = error.length() == 0 ? "登录已过期" : error;
               throw new ApiException(code, message, "", 401);
            }

            pair = new N0.c_2(Integer.valueOf(status), json);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               // The response is passed to z1.d_2.p once, whether or not an exception occurred.
               z1.d_2.p(response, e);
            }
         }

         z1.d_2.p(response, null);
         return pair;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public CheckinCoroutine(int arity, R0.d_2 completion) {
      super(arity, completion);
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
