/*
 * No-argument callback that switches the contest submit screen to one of two tabs, chosen by the
 * mode fixed at construction.
 */
package app.ui;

import com.dy.app.ContestSubmitActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ContestSubmitAction extends Lambda implements Function0 {
    public final ContestSubmitActivity activity;
    public final int mode;

    public ContestSubmitAction(ContestSubmitActivity contestSubmitActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = contestSubmitActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ContestSubmitActivity contestSubmitActivity = this.activity;
        // Mode 0 selects the "job" tab; every other value, not only 1, falls to "up".
        switch (this.mode) {
            case 0:
                contestSubmitActivity.switchTab("job");
                return unit;
            default:
                contestSubmitActivity.switchTab("up");
                return unit;
        }
    }
}
