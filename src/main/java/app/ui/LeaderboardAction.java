package app.ui;

import com.dy.app.LeaderboardActivity;

public final class LeaderboardAction extends a1.h_2 implements Z0.a_2 {
    public final int index;
    public final LeaderboardActivity activity;

    public LeaderboardAction(LeaderboardActivity activity, int action) {
        super(0);
        this.index = action;
        this.activity = activity;
    }

    @Override // Z0.a_2
    public final Object a() {
        N0.i_2 unit = N0.i_2.a;
        LeaderboardActivity activity = this.activity;
        // Index 0 loads "all" and any other index loads "new".
        switch (this.index) {

            case 0:
                int i = LeaderboardActivity.ZERO;
                activity.loadBoard("all");
                return unit;
            default:
                int i2 = LeaderboardActivity.ZERO;
                activity.loadBoard("new");
                return unit;
        }
    }
}
