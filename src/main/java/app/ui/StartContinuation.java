/*
 * Resumption frame for StudioSyncManager.syncFromServer: the resumed value goes into owner, the
 * sign bit of state marks a resume, and syncFromServer is called again with a null first argument
 * and this frame.
 */
package app.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public Object owner;
    public StudioSyncManager result;
    public Context context;
    public int state;
    public final StudioSyncManager owner2;

    public StartContinuation(StudioSyncManager studioSyncManager, Continuation continuation) {
        super(continuation);
        this.owner2 = studioSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object owner) {
        this.owner = owner;
        this.state |= 0x80000000;
        return this.owner2.syncFromServer(null, this);
    }
}
