/*
 * Continuation state for ApiClient3.fetchFeed. On resume it stores the result, sets the sign bit
 * of resumeFlags, and calls fetchFeed again with null and zero arguments plus itself, so fetchFeed
 * can pick up from its saved state.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class OuterResumeContinuation extends ContinuationImpl {
    public final ApiClient3 owner;
    public int savedInt;
    public Object result;
    public int resumeFlags;

    public OuterResumeContinuation(ApiClient3 apiClient3, Continuation continuation) {
        super(continuation);
        this.owner = apiClient3;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // mark the call as resumed so the suspend function continues from its saved state
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.fetchFeed(null, 0, null, null, 0, null, null, null, this);
    }
}
