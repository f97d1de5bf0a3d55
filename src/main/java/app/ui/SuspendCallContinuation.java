package app.ui;

public final class SuspendCallContinuation extends T0.c_2 {
    public Object result;
    public int label;
    public final ApiClient3 owner;

    public SuspendCallContinuation(ApiClient3 owner, R0.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so login continues from the saved label instead
        // of starting a new call.
        this.label |= -2147483648;
        return this.owner.login(null, null, this);
    }
}
