/*
 * Resumption state for ApiClient3.requestJson. When resumed it stores the result, sets the sign
 * bit of label and calls requestJson again with null arguments and itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient3 owner;

    public ResumeContinuation(ApiClient3 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 0x80000000 while keeping the lower bits that record where the method suspended.
        this.label |= -2147483648;
        return this.owner.requestJson(null, null, this);
    }
}
