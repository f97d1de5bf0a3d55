/*
 * Click listener that either reloads the leaderboard with the "all" board when showAll is set, or
 * opens the studio from this activity and then finishes the leaderboard screen.
 */
package app.ui;

import android.view.View;

import com.dy.app.LeaderboardActivity;

public final class LeaderboardClickListener2 implements View.OnClickListener {
    public final boolean showAll;

    public final LeaderboardActivity activity;

    public LeaderboardClickListener2(boolean showAll, LeaderboardActivity activity) {
        this.showAll = showAll;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LeaderboardActivity activity = this.activity;
        // showAll is fixed at construction, so each instance takes only one of the two paths.
        if (showAll) {
            activity.loadBoard("all");
        } else {
            StudioDialogs.openStudio(activity);
            activity.finish();
        }
    }
}
