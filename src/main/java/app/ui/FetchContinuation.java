/*
 * Resumption frame for ApiClient3.resetPassword: it stores the resumed value, sets the sign bit of
 * state to mark a resume, and calls resetPassword again with null arguments and itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient3 owner;

    public FetchContinuation(ApiClient3 apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= 0x80000000;
        return this.owner.resetPassword(null, null, null, this);
    }
}
