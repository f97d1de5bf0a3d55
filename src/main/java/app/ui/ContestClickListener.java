package app.ui;

import android.view.View;

import com.dy.app.ContestActivity;

/**
 * Mode 0 goes back. Every other mode clears backPending and then opens the list of all contests,
 * so that back from the list returns to the contest that was shown.
 */
public final class ContestClickListener implements View.OnClickListener {
    public final int mode;
    public final ContestActivity activity;

    public ContestClickListener(ContestActivity contestActivity, int mode) {
        this.mode = mode;
        this.activity = contestActivity;
    }

    @Override
    public final void onClick(View view) {
        ContestActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.goBack();
                return;
            }
            default: {
                activity.backPending = false;
                activity.loadList();
                return;
            }
        }
    }
}
