/*
 * Resumption state for ApiClient2.fetchCurrentContest. When resumed it stores the result, sets the
 * sign bit of label and calls fetchCurrentContest again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public DispatchContinuation(ApiClient2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 0x80000000 while keeping the lower bits that record where the method suspended.
        this.label |= -2147483648;
        return this.owner.fetchCurrentContest(this);
    }
}
