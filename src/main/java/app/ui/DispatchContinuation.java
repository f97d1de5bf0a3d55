package app.ui;

public final class DispatchContinuation extends T0.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public DispatchContinuation(ApiClient2 owner, R0.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so fetchCurrentContest continues from the saved
        // label rather than restarting.
        this.label |= -2147483648;
        return this.owner.fetchCurrentContest(this);
    }
}
