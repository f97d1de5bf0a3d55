package app.ui;

import android.widget.Toast;

/**
 * Gate for short-drama rating.
 */
public final class MembershipGateAction extends a1.h_2 implements Z0.a_2 {
    public final n.h1_2 callbacks;
    public final boolean isMember;

    public MembershipGateAction(boolean isMember, n.h1_2 callbacks) {
        super(0);
        this.isMember = isMember;
        this.callbacks = callbacks;
    }

    @Override
    public final Object a() {
        boolean member = this.isMember;
        n.h1_2 overlay = this.callbacks;
        // Non-members see the toast and get callback c; members go straight to callback d.
        if (!member) {
            Toast.makeText(overlay.a, "短剧评价是会员功能", 0).show();
            ((Z0.a_2) overlay.c).a();
        } else {
            ((Z0.a_2) overlay.d).a();
        }
        return N0.i_2.a;
    }
}
