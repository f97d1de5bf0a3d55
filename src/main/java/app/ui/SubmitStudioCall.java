package app.ui;

import org.json.JSONObject;

/**
 * Coroutine step that posts a studio submission built from quoteId and conv.
 */
public final class SubmitStudioCall extends T0.h_2 implements Z0.p_2 {
   public final String quoteId;
   public final String conv;

   public SubmitStudioCall(String quoteId, String conv, R0.d_2 completion) {
      super(2, completion);
      this.quoteId = quoteId;
      this.conv = conv;
   }

   @Override
   public final Object e(Object scope, Object completion) {
      return ((SubmitStudioCall)this.h((i1.t_2)scope, (R0.d_2)completion)).k(N0.i_2.a);
   }

   @Override
   public final R0.d_2 h(Object value, R0.d_2 completion) {
      // Each continuation is a fresh copy carrying the same quoteId and conv.
      return new SubmitStudioCall(this.quoteId, this.conv, completion);
   }

   @Override
   public final Object k(Object result) {
      try {
         a.a_2.D(result);
         G.c_2 request = ApiClient.buildRequest("/app/api/studio/submit");
         // The body is {"quoteId":…, "conv":…}.
         String body = (new JSONObject()).put("quoteId", this.quoteId).put("conv", this.conv).toString();
         request.c("POST", a.a_2.m(body, ApiClient.JSON_MEDIA_TYPE));
         return ApiClient.execute(request.a());
      } catch (Throwable thrown) {
         // Any throwable, including checked JSON or IO exceptions, propagates unchanged to the
         // coroutine's caller.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
