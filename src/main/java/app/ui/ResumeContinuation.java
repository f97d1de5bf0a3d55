package app.ui;

public final class ResumeContinuation extends T0.c_2 {
    public Object result;
    public int label;
    public final ApiClient3 owner;

    public ResumeContinuation(ApiClient3 owner, R0.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.requestJson(null, null, this);
    }
}
