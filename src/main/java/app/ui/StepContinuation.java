/*
 * Keeps the suspended state of AccountClient.bindAccount. On resume it stores the result, sets the
 * sign bit of label and calls bindAccount again with this object and null for the other arguments.
 */
package app.ui;

public final class StepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final AccountClient owner;

    public StepContinuation(AccountClient accountClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = accountClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.bindAccount(null, null, null, null, this);
    }
}
