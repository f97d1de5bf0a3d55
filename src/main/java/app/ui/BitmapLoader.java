/*
 * Downloads the image at one URL through the shared OkHttp client and decodes it into a Bitmap, as
 * a two-argument coroutine lambda. Kotlin coroutine machinery calls invoke, which builds a fresh
 * instance through create and runs invokeSuspend on it. That returns the bitmap, or null on a
 * non-success status, a missing body, undecodable bytes or any thrown Exception. The body has no
 * suspension point and execute blocks, so the calling dispatcher's thread waits for the whole
 * download.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class BitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   public final String url;

   public BitmapLoader(String url, Continuation continuation) {
      super(2, continuation);
      this.url = url;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each invocation runs on a new copy bound to the caller's continuation, so this instance's
      // own state is never resumed twice.
      return ((BitmapLoader)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new BitmapLoader(this.url, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result passed in on resumption is rethrown here before any network work starts.
      ResultKt.throwOnFailure(result);
      Bitmap bitmap = null;
      try {
         OkHttpClient client = ApiClient3.httpClient;
         Request.Builder builder = new Request.Builder();
         builder.url(this.url);
         Request request = builder.build();
         client.getClass();
         // execute is the synchronous OkHttp call and holds the current thread until the response
         // headers arrive.
         Response response = client.newCall(request).execute();
         Bitmap decoded;
         try {
            if(response.isSuccessful()) {
                ResponseBody body = response.body();
                if(body != null) {
                    byte[] bytes = body.bytes();
                    // BitmapFactory returns null when the bytes are not a decodable image, so a
                    // successful response can still yield null.
                    decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                else {
                    decoded = null;
                }
            }
            else {
                decoded = null;
            }
         }
         catch(Throwable throwable) {
            // Close the response with the failure attached, then rethrow it
            CloseableKt.closeFinally(response, throwable);
            throw throwable;
         }
         CloseableKt.closeFinally(response, null);
         bitmap = decoded;
      }
      catch(Exception ignored) {
      }
      return bitmap;
   }
}
