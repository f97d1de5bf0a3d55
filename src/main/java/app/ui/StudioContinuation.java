/*
 * Holds the state of a suspended StudioActivity.deletePrompt call; on resume it stores the result
 * and calls deletePrompt again with itself as the continuation.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.dy.app.StudioActivity;

public final class StudioContinuation extends ContinuationImpl {
    public StudioActivity activity;
    public StudioItem state;
    public Object result;
    public int label;
    public final StudioActivity owner;

    public StudioContinuation(StudioActivity studioActivity, Continuation continuation) {
        super(continuation);
        this.owner = studioActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks the call as a resume, so deletePrompt continues from
        // its saved step instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return StudioActivity.deletePrompt(this.owner, null, this);
    }
}
