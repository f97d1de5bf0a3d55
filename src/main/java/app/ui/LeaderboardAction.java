/*
 * A zero-argument callback that reloads LeaderboardActivity's board and always returns Unit. Index
 * 0 loads the "all" board.
 */
package app.ui;

import com.dy.app.LeaderboardActivity;

public final class LeaderboardAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Only 0 is singled out. Every other value loads the "new" board.
     */
    public final int index;
    public final LeaderboardActivity activity;

    public LeaderboardAction(LeaderboardActivity activity, int action) {
        super(0);
        this.index = action;
        this.activity = activity;
    }

    @Override // Z0.a_2
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        LeaderboardActivity activity = this.activity;
        switch (this.index) {

            case 0:
                activity.loadBoard("all");
                return unit;
            default:
                activity.loadBoard("new");
                return unit;
        }
    }
}
