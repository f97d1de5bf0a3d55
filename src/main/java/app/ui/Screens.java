/*
 * Builds or starts the intents for the member, contest and leaderboard screens, so callers do not
 * need to know the activity classes or the extra keys.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.dy.app.ContestActivity;
import com.dy.app.LeaderboardActivity;
import com.dy.app.MemberActivity;

/**
 * Opens the app's own screens from anywhere that has a context.
 */
public final class Screens {
    /**
     * Static methods only; the class is never instantiated.
     */
    private Screens() {
    }

    /** The membership screen. */
    public static Intent memberIntent(Context context) {
        return new Intent(context, MemberActivity.class);
    }

    /** The contest with this id; an empty id opens the list of contests. */
    public static void openContest(Context context, String id) {
        // The id is put in the extras even when it is empty.
        context.startActivity(new Intent(context, ContestActivity.class).putExtra("id", id));
    }

    /** The creator leaderboard on the given board ("all" or "new"). */
    public static void openLeaderboard(Context context, String board) {
        // The board string is passed on unchecked.
        context.startActivity(new Intent(context, LeaderboardActivity.class).putExtra("board", board));
    }
}
