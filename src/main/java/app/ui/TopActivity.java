/*
 * Holds only a weak reference, so readers must check both the reference and what get returns.
 */
package app.ui;

import java.lang.ref.WeakReference;

/** The activity now in front, as ActivityLifecycleHandler records it on resume and clears it on pause. */
public final class TopActivity {
    public static WeakReference reference;

    private TopActivity() {
    }
}
