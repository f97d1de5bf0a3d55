/*
 * Coroutine body that fetches one page of a wardrobe tab with a GET request and returns what
 * ApiClient.execute yields. Each invoke builds a new instance from tab and offset and runs it at
 * once.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import okhttp3.Request;

/**
 * 拉衣柜某个分类的一页（每页 30 件）。
 */
public final class WardrobeFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String tab;
    public final int offset;

    public WardrobeFetchJob(String tab, int offset, Continuation continuation) {
        super(2, continuation);
        this.tab = tab;
        this.offset = offset;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The page size n is fixed at 30, while tab and offset are put into the query exactly as
        // the caller gave them.
        Request.Builder builder = ApiClient.buildRequest("/app/api/studio/wardrobe?tab=" + this.tab + "&offset=" + this.offset + "&n=30");
        // The body must be null here, because OkHttp rejects a request body for GET.
        builder.method("GET", null);
        Object object = ApiClient.execute(builder.build());
        return object;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new WardrobeFetchJob(this.tab, this.offset, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((WardrobeFetchJob) this.create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }
}
