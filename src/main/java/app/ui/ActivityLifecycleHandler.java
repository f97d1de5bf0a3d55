/*
 * Reacts to activity lifecycle events in one of two modes chosen by the int passed to the
 * constructor. In mode 0, it sets a window flag on each activity as the activity is created. Any
 * other mode points the static TopActivity.reference at the most recently resumed activity and
 * clears it when that same activity pauses. Only the non-zero mode writes TopActivity.reference,
 * so code that reads it sees null between that pause and the next resume.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Mode selector read by every callback. Only 0 is special; every other value (1, 2 and so on)
     * takes the same default branch.
     */
    public final int type;

    public ActivityLifecycleHandler(int type) {
        this.type = type;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                // FLAG_SECURE: block screenshots and screen recording
                activity.getWindow().setFlags(8192, 8192);
                return;
            default:
                a1.g_2.e("a", activity);
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                return;
            default:
                a1.g_2.e("a", activity);
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                return;
            default:
                a1.g_2.e("a", activity);
                // The stored reference is weak, so get() can return null once the activity has
                // been collected; that case falls through to the plain return.
                WeakReference weakReference = TopActivity.reference;
                Activity current = (Activity) (weakReference != null ? (Activity) weakReference.get() : null);
                // The field is cleared only when the paused activity is the one stored. This keeps
                // a newer activity's reference intact if its resume was reported before this
                // pause.
                if (current == activity) {
                    TopActivity.reference = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                return;
            default:
                a1.g_2.e("a", activity);
                // Each resume overwrites the previous entry, so in this mode the field tracks the
                // last resumed activity.
                TopActivity.reference = new WeakReference(activity);
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                a1.g_2.e("b", bundle);
                return;
            default:
                a1.g_2.e("a", activity);
                a1.g_2.e("b", bundle);
                return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                return;
            default:
                a1.g_2.e("a", activity);
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.type) {
            case 0:
                a1.g_2.e("a", activity);
                return;
            default:
                a1.g_2.e("a", activity);
                return;
        }
    }
}
