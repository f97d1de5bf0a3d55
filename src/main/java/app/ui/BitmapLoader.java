package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import async.CoroutineScope;
import calls.HttpCall;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import http.HttpRequest;
import lang.Unit;
import network.HttpClientImpl;
import network.HttpResponse;
import network.ResponseBody;
import app.binding.MultiStateHolder;
import results.ResultKt;
import support.CloseableKt;

/**
 * Downloads url and decodes it into a Bitmap. It returns null for an unsuccessful response, a
 * missing body, undecodable bytes or any Exception.
 */
public final class BitmapLoader extends SuspendLambda implements Function2 {

   public final String url;

   public BitmapLoader(String url, Continuation continuation) {
      super(2, continuation);
      this.url = url;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each invoke builds a fresh instance through create, so every run starts from the beginning
      // with the same url.
      return ((BitmapLoader)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new BitmapLoader(this.url, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If resumed with a failure, this rethrows it before any network work.
      ResultKt.throwOnFailure(result);
      Bitmap bitmap = null;
      try {
         HttpClientImpl client = ApiClient3.httpClient;
         HttpRequest builder = new HttpRequest();
         builder.url(this.url);
         MultiStateHolder request = builder.build();
         client.getClass();
         HttpResponse response = new HttpCall(client, request).execute();
         Bitmap decoded;
         try {
            if(response.isSuccessful()) {
                ResponseBody body = response.body;
                if(body != null) {
                    byte[] bytes = body.bytes();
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
         // The success path also closes the response, after the body bytes have been read.
         CloseableKt.closeFinally(response, null);
         bitmap = decoded;
      }
      catch(Exception ignored) {
      }
      return bitmap;
   }
}
