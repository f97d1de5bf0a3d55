/*
 * Coroutine body that posts a quote id and a conversation string as JSON to the studio submit path
 * and returns what ApiClient.execute gives back. invoke creates a fresh instance bound to the
 * given continuation and runs it with Unit, so each launch has its own copy of the two fields.
 */
package app.ui;

import org.json.JSONObject;

public final class SubmitStudioCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String quoteId;
   public final String conv;

   public SubmitStudioCall(String quoteId, String conv, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.quoteId = quoteId;
      this.conv = conv;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SubmitStudioCall)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new SubmitStudioCall(this.quoteId, this.conv, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Throws at once if the coroutine was resumed with a failure.
         kotlin.ResultKt.throwOnFailure(result);
         okhttp3.Request.Builder request = ApiClient.buildRequest("/app/api/studio/submit");
         // org.json removes a key whose value is null, so a null quoteId or conv is sent without
         // that field.
         String body = (new JSONObject()).put("quoteId", this.quoteId).put("conv", this.conv).toString();
         request.method("POST", okhttp3.RequestBody.create(body, ApiClient.JSON_MEDIA_TYPE));
         // execute takes no continuation argument, so the body runs to its end here without
         // suspending.
         return ApiClient.execute(request.build());
      } catch (Throwable thrown) {
         // Any throwable, checked ones included, propagates unchanged rather than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as it is and
      // the method never returns normally.
      throw (T)thrown;
   }
}
