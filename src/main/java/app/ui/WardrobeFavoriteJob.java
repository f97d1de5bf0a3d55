/*
 * Coroutine body that posts an empty JSON object to one item's wardrobe favourite endpoint through
 * ApiClient and returns whatever ApiClient.execute yields.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class WardrobeFavoriteJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String itemId;

    public WardrobeFavoriteJob(String itemId, Continuation completion) {
        super(2, completion);
        this.itemId = itemId;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MediaType mediaType = ApiClient.JSON_MEDIA_TYPE;
        // itemId is joined into the path as given, without encoding.
        Request.Builder request = ApiClient.buildRequest("/app/api/studio/wardrobe/" + this.itemId + "/fav");
        request.method("POST", RequestBody.create("{}", mediaType));
        return ApiClient.execute(request.build());
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a new instance with the same itemId; the value argument is not used.
        return new WardrobeFavoriteJob(this.itemId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is not used; Unit is the first resume value, and throwOnFailure accepts it.
        return ((WardrobeFavoriteJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
