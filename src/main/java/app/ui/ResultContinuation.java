package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * This object holds ensureGuestSession's state while it is suspended. On resume, it stores the
 * result and calls ensureGuestSession again with this object.
 */
public final class ResultContinuation extends ContinuationImpl {
    public final ApiClient3 owner;
    public Object result;
    public int resumeFlags;

    public ResultContinuation(ApiClient3 apiClient3, Continuation continuation) {
        super(continuation);
        this.owner = apiClient3;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // mark the call as resumed so the suspend function continues from its saved state
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.ensureGuestSession(this);
    }
}
