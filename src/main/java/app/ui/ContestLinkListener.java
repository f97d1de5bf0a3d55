/*
 * Opens the contest page for the contest a post is tagged with, using the id held in the contest's
 * JSON.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** A post's contest tag: opens that contest's page. */
public final class ContestLinkListener implements View.OnClickListener {
    public final Context context;
    public final int kind;
    public final JSONObject contest;

    public ContestLinkListener(Context context, int kind, JSONObject contest) {
        this.context = context;
        this.kind = kind;
        this.contest = contest;
    }

    @Override
    public final void onClick(View view) {
        // A missing id key gives an empty string, which Screens turns into the list of contests;
        // kind is not read here.
        Screens.openContest(this.context, this.contest.optString("id"));
    }
}
