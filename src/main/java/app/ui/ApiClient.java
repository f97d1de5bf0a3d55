package app.ui;

import android.content.SharedPreferences;
import android.support.v4.media.session.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP client is static and shared by every call made through this class.
 */
public final class ApiClient {
   public static final r1.n_2 JSON_MEDIA_TYPE;
   public static final r1.p_2 httpClient;

   static {
      Pattern pattern = r1.n_2.c;
      JSON_MEDIA_TYPE = z1.l_2.o("application/json; charset=utf-8");
      // Built from Api.client's builder, so it keeps that client's setup but uses longer durations
      // of 300 s and 180 s.
      r1.o_2 builder = Api.client.a();
      TimeUnit timeUnit = TimeUnit.SECONDS;
      builder.a(300L, timeUnit);
      builder.z = s1.b_2.b(180L, timeUnit);
      builder.w = s1.b_2.b(300L, timeUnit);
      builder.f = false;
      httpClient = new r1.p_2(builder);
   }

   /**
    * Runs the request synchronously and returns the parsed body. When response.h() is false it
    * throws ApiException carrying the server's code and error.
    */
   public static final JSONObject execute(G0.c_2 request) {
      try {
         r1.p_2 client = ApiClient.httpClient;
         client.getClass();
         r1.t_2 response = new v1.i_2(client, request).c();
         JSONObject json;
         try {
            r1.u_2 body = response.j;
            String text;
            if (body != null) {
               text = body.z();
            } else {
               text = null;
            }

            try {
               // An empty or malformed body becomes an empty JSONObject, so a failure without JSON
               // still reaches the fallback message.
               json = new JSONObject(text == null ? "" : text);
            } catch (Exception e) {
               json = new JSONObject();
            }

            if (!response.h()) {
               int status = response.g;
               String code = json.optString("code");
               a1.g_2.d("optString(...)", code);
               String error = json.optString("error");
               String message = error.length() == 0 ? "网络开小差了，稍后再试" : error;
               String detail = json.optString("error");
               a1.g_2.d("optString(...)", detail);
               throw new ApiException(code, message, detail, status);
            }
         } catch (Throwable e) {
            // On both the error path and the normal path, the response is passed to z1.d_2.p
            // exactly once.
            try {
               throw e;
            } finally {
               z1.d_2.p(response, e);
            }
         }

         z1.d_2.p(response, null);
         return json;
      } catch (Throwable thrown) {
         // Checked exceptions are rethrown unchanged rather than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   public static final G.c_2 buildRequest(String path) {
      G.c_2 builder = new G.c_2();
      // The path is appended directly to the base, so it must begin with "/".
      builder.d("https://api.service.example" + path);
      SharedPreferences prefs = b_2.a;
      // The preferences must be set up before any request is built; otherwise this throws.
      if (prefs == null) {
         a1.g_2.h("sp");
         throw null;
      } else {
         String token = prefs.getString("token", null);
         // The Authorization header is added only when a token is stored.
         if (token != null) {
            builder.b("Authorization", "Bearer ".concat(token));
         }

         return builder;
      }
   }

   /**
    * A missing "items" gives an empty list, and non-object entries are skipped. Missing fields
    * default to "", 0 and false.
    */
   public static ArrayList parseItems(JSONObject j) {
      a1.g_2.e("j", j);
      JSONArray array = j.optJSONArray("items");
      if (array == null) {
         array = new JSONArray();
      }

      e1.a_2 range = app.ui2.A_2.W(0, array.length());
      ArrayList objects = new ArrayList<>();
      Iterator iterator = range.iterator();

      while (((e1.b_2)iterator).f) {
         JSONObject item = array.optJSONObject(((e1.b_2)iterator).a());
         if (item != null) {
            objects.add(item);
         }
      }

      ArrayList items = new ArrayList<>(O0.k.J(objects, 10));

      for (JSONObject item : (ArrayList<JSONObject>)objects) {
         String id = item.optString("id");
         a1.g_2.d("optString(...)", id);
         String title = item.optString("title");
         a1.g_2.d("optString(...)", title);
         String img = item.optString("img");
         a1.g_2.d("optString(...)", img);
         int favs = item.optInt("favs");
         int uses = item.optInt("uses");
         boolean fav = item.optBoolean("fav");
         boolean locked = item.optBoolean("locked");
         items.add(new WardrobeItem(id, title, img, favs, uses, fav, locked));
      }

      return items;
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
