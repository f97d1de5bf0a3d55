package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Suspend state of {@link StudioDialogs#checkNotifications}. */
public final class DbOpenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public SharedPreferences prefs;
    public JSONObject json;
    public boolean savedFlag;
    public long savedTime;
    public Object result;
    public int label;
    public final StudioDialogs owner;

    public DbOpenContinuation(final StudioDialogs owner, final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resumed call, so checkNotifications continues from label and the
        // saved fields rather than its arguments.
        label |= Integer.MIN_VALUE;
        return owner.checkNotifications(null, false, this);
    }
}
