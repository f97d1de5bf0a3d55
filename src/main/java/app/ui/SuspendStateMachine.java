package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONObject;

/**
 * Continuation for ApiClient3.fetchText. It holds the saved path, params and result between
 * suspensions.
 */
public final class SuspendStateMachine extends ContinuationImpl {
    public ApiClient3 continuation;
    public final ApiClient3 owner;
    public String path;
    public JSONObject params;
    public Object result;
    public int stateFlags;

    public SuspendStateMachine(ApiClient3 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks a resume, so fetchText is re-entered with null arguments.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchText((String) null, (JSONObject) null, this);
    }
}
