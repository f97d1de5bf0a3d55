package app.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A small action posted to a view or to the main-thread handler, picked by kind; target holds what
 * that kind works on.
 */
public final class ViewPostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewPostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                // A request was answered with need_login: the activity in front opens the sign-in
                // screen, with target as the reason. Nothing happens while no activity is in front.
                WeakReference reference = TopActivity.reference;
                Activity top = reference != null ? (Activity) reference.get() : null;
                if (top != null && !top.isFinishing()) {
                    AuthRedirector.redirectToAuth(top, (String) this.target);
                }
                return;
            }
            default:
                return;
        }
    }
}
