package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * This object holds getJson's state while it is suspended. On resume, getJson is called again with
 * this object instead of the original argument.
 */
public final class JsonResumeContinuation extends ContinuationImpl {
    public final ApiClient3 owner;
    public Object result;
    public int resumeFlags;

    public JsonResumeContinuation(ApiClient3 apiClient3, Continuation continuation) {
        super(continuation);
        this.owner = apiClient3;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // mark the call as resumed so the suspend function continues from its saved state
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.getJson(null, this);
    }
}
