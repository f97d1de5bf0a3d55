/*
 * No-argument gate built with a membership flag and a task overlay. When invoked it reads the
 * overlay's context and callbacks at that moment, not at construction.
 */
package app.ui;

import app.task.TaskOverlay;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MembershipGateAction extends Lambda implements Function0 {
    public final TaskOverlay callbacks;
    public final boolean isMember;

    public MembershipGateAction(boolean isMember, TaskOverlay callbacks) {
        super(0);
        this.isMember = isMember;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        boolean member = this.isMember;
        TaskOverlay overlay = this.callbacks;
        // Non-members see the toast and get onMember; members go straight to onSeries.
        if (!member) {
            // Toast duration 0 is Toast.LENGTH_SHORT; the member callback runs right after show()
            // without waiting for the toast.
            Toast.makeText(overlay.context, "短剧评价是会员功能", 0).show();
            ((Function0) overlay.onMember).invoke();
        } else {
            ((Function0) overlay.onSeries).invoke();
        }
        return Unit.INSTANCE;
    }
}
