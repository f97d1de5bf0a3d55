package app.ui;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gate for short-drama rating.
 */
public final class MembershipGateAction extends Lambda implements Function0 {
    public final n.h1_2 callbacks;
    public final boolean isMember;

    public MembershipGateAction(boolean isMember, n.h1_2 callbacks) {
        super(0);
        this.isMember = isMember;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        boolean member = this.isMember;
        n.h1_2 overlay = this.callbacks;
        // Non-members see the toast and get callback c; members go straight to callback d.
        if (!member) {
            Toast.makeText(overlay.context, "短剧评价是会员功能", 0).show();
            overlay.onMember.invoke();
        } else {
            overlay.onSeries.invoke();
        }
        return Unit.INSTANCE;
    }
}
