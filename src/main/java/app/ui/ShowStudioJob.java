/*
 * Runs a deferred step picked by kind on a target of the matching type; only kind 3 acts, and it
 * reloads the studio list with a job marked to be shown.
 */
package app.ui;

import com.dy.app.StudioActivity;

/**
 * A step run on the UI thread for a screen: kind 3 shows a studio job by its id once the job list
 * is loaded again.
 */
public final class ShowStudioJob implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ShowStudioJob(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        // Every other kind does nothing.
        if (kind == 3) {
            StudioActivity activity = (StudioActivity) target;
            // Set before the reload starts, so the load that follows can find the job.
            activity.pendingItemId = (String) arg;
            activity.loadStudioData();
        }
    }
}
