/*
 * Click listener on a leaderboard entry that passes the stored item JSON to the activity's
 * openAuthor. The action is kept per instance, but both branches make the same call, so any action
 * value leads to openAuthor(item).
 */
package app.ui;

import android.view.View;

import com.dy.app.LeaderboardActivity;

import org.json.JSONObject;

public final class LeaderboardItemClickListener implements View.OnClickListener {
    public final int action;

    public final LeaderboardActivity activity;

    public final JSONObject item;

    public LeaderboardItemClickListener(LeaderboardActivity activity, JSONObject item, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        JSONObject item = this.item;
        LeaderboardActivity activity = this.activity;
        // Each branch hands over the item captured at construction rather than reading it again
        // from a list.
        switch (action) {
            case 0:
                activity.openAuthor(item);
                return;
            default:
                activity.openAuthor(item);
                return;
        }
    }
}
