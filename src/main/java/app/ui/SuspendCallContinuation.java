/*
 * Resumption state for ApiClient3.login. When resumed it stores the result, sets the sign bit of
 * label and calls login again with null arguments and itself.
 */
package app.ui;

public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient3 owner;

    public SuspendCallContinuation(ApiClient3 owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 0x80000000 while keeping the lower bits that record where the method suspended.
        this.label |= -2147483648;
        return this.owner.login(null, null, this);
    }
}
