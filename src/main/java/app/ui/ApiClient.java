/*
 * Provides static network helpers around an OkHttpClient with long timeouts. buildRequest creates
 * a request builder whose URL comes from a host property plus a path, and it adds the saved bearer
 * token. execute runs a request synchronously and returns the parsed JSON body, or throws
 * ApiException when the status is not successful. jobsList, studioInfo and wardrobeFavorite run
 * their request bodies directly and block. parseItems turns an "items" array into WardrobeItem
 * objects.
 */
package app.ui;

import android.content.SharedPreferences;
import app.common.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiClient {
   /**
    * This is the JSON media type with UTF-8 charset that request bodies can use.
    */
   public static final MediaType JSON_MEDIA_TYPE;
   public static final OkHttpClient httpClient;
   /** ApiClient3, the api.example client, under the name that the Kotlin callers read here. */
   public static final ApiClient3 instance = ApiClient3.INSTANCE;

   static {
      // (R8 read MediaType's private pattern here to initialise its class; MediaType.get does that.)
      JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
      // Built from ApiClient3.httpClient's builder, so it keeps that setup but uses longer durations
      // of 300 s and 180 s.
      OkHttpClient.Builder builder = ApiClient3.httpClient.newBuilder();
      TimeUnit timeUnit = TimeUnit.SECONDS;
      builder.readTimeout(300L, timeUnit);
      builder.writeTimeout(180L, timeUnit);
      builder.callTimeout(300L, timeUnit);
      // With this off, OkHttp does not silently repeat a request after a connection failure, so a
      // POST is not sent twice.
      builder.retryOnConnectionFailure(false);
      httpClient = new OkHttpClient(builder);
   }

   /**
    * This is a blocking call, so run it off the main thread. A missing, empty or non-JSON body
    * becomes an empty JSONObject rather than an error.
    */
   public static final JSONObject execute(Request request) {
      try {
         OkHttpClient client = ApiClient.httpClient;
         client.getClass();
         Response response = client.newCall(request).execute();
         JSONObject json;
         try {
            ResponseBody body = response.body();
            String text;
            if (body != null) {
               text = body.string();
            } else {
               text = null;
            }

            try {
               // A null body becomes "", JSONObject("") throws, and the catch swaps in an empty
               // object.
               json = new JSONObject(text == null ? "" : text);
            } catch (Exception e) {
               json = new JSONObject();
            }

            if (!response.isSuccessful()) {
               int status = response.code();
               String code = json.optString("code");
               a1.g_2.d("optString(...)", code);
               String error = json.optString("error");
               // Example: status 500 with {"error":""} throws an ApiException whose message is
               // "网络开小差了，稍后再试", with an empty detail and code.
               String message = error.length() == 0 ? "网络开小差了，稍后再试" : error;
               String detail = json.optString("error");
               a1.g_2.d("optString(...)", detail);
               throw new ApiException(code, message, detail, status);
            }
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               CloseableKt.closeFinally(response, e);
            }
         }

         // On the success path the response is closed here before the parsed JSON is returned.
         CloseableKt.closeFinally(response, null);
         return json;
      } catch (Throwable thrown) {
         // Rethrows IOException and other checked exceptions without declaring them, so callers
         // see the exception unchanged.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The host comes from the "dy.host" system property, or the built-in default, and path is
    * appended directly, so it must begin with "/". Session.prefs must be set first; otherwise the
    * call fails instead of returning a builder.
    */
   public static final Request.Builder buildRequest(String path) {
      Request.Builder builder = new Request.Builder();
      builder.url(System.getProperty("dy.host", "https://api.service.example") + path);
      SharedPreferences prefs = Session.prefs;
      if (prefs == null) {
         a1.g_2.h("sp");
         throw null;
      } else {
         String token = prefs.getString("token", null);
         // With no saved token, no Authorization header is sent.
         if (token != null) {
            builder.header("Authorization", "Bearer ".concat(token));
         }

         return builder;
      }
   }

   /** ApiClient3, as getInstance() callers read it. */
   public static final ApiClient3 getInstance() {
      return ApiClient3.INSTANCE;
   }

   /** The studio job list (GET /app/api/studio/jobs). Blocking: callers run it on the IO dispatcher. */
   public static final JSONObject jobsList() {
      // Calls the request body directly with a null completion and casts what it returns to
      // JSONObject.
      return (JSONObject) new JobsListRequest(2, null).invokeSuspend(Unit.INSTANCE);
   }

   /** The studio screen's data: its job list with the publish settings and credits (the same request). */
   public static final JSONObject studioInfo() {
      return jobsList();
   }

   /** Toggles the wardrobe item's favourite (POST .../wardrobe/{id}/fav). Blocking, like jobsList. */
   public static final JSONObject wardrobeFavorite(String itemId) {
      return (JSONObject) new WardrobeFavoriteJob(itemId, null).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * A missing "items" array gives an empty list, and entries that are not objects are skipped.
    * Missing fields become "", 0 or false, so [{"id":"a"}, 5] yields a single WardrobeItem("a",
    * "", "", 0, 0, false, false).
    */
   public static ArrayList parseItems(JSONObject j) {
      a1.g_2.e("j", j);
      JSONArray array = j.optJSONArray("items");
      if (array == null) {
         array = new JSONArray();
      }

      IntProgression range = RangesKt.until(0, array.length());
      ArrayList objects = new ArrayList<>();
      Iterator iterator = range.iterator();

      while (iterator.hasNext()) {
         JSONObject item = array.optJSONObject(((IntIterator)iterator).nextInt());
         if (item != null) {
            objects.add(item);
         }
      }

      // The list is sized to the count of kept objects.
      ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(objects, 10));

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
