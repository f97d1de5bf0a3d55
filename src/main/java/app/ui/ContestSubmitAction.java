package app.ui;

import com.dy.app.ContestSubmitActivity;

public final class ContestSubmitAction extends a1.h_2 implements Z0.a_2 {
    public final ContestSubmitActivity activity;
    public final int mode;

    /**
     * Mode picks the tab opened by this action.
     */
    public ContestSubmitAction(ContestSubmitActivity contestSubmitActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = contestSubmitActivity;
    }

    @Override
    public final Object a() {
        N0.i_2 unit = N0.i_2.a;
        ContestSubmitActivity contestSubmitActivity = this.activity;
        switch (this.mode) {
            // Mode 0 opens the "job" tab; any other value opens "up".
            case 0:
                int i = ContestSubmitActivity.DEFAULT_FLAG;
                contestSubmitActivity.switchTab("job");
                return unit;
            default:
                int i2 = ContestSubmitActivity.DEFAULT_FLAG;
                contestSubmitActivity.switchTab("up");
                return unit;
        }
    }
}
