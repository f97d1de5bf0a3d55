package app.ui;

/**
 * Resumption record: it stores the resumed value and sets the top bit of label, keeping its lower
 * bits, before re-entering bindAccount with null arguments.
 */
public final class StepContinuation extends T0.c_2 {
    public Object result;
    public int label;
    public final AccountClient owner;

    public StepContinuation(AccountClient accountClient, R0.d_2 continuation) {
        super(continuation);
        this.owner = accountClient;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.bindAccount(null, null, null, null, this);
    }
}
