/*
 * One click listener serves three drafts-screen controls, chosen by action: 0 finishes the
 * activity, 1 reloads drafts with true, and any other value reloads with false.
 */
package app.ui;

import android.view.View;

import com.dy.app.DraftsActivity;

public final class DraftsBackClickListener implements View.OnClickListener {
    public final int action;

    public final DraftsActivity activity;

    public DraftsBackClickListener(DraftsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DraftsActivity activity = this.activity;
        // Actions 1 and the default differ only in the flag passed to loadDrafts.
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.loadDrafts(true);
                return;
            default:
                activity.loadDrafts(false);
                return;
        }
    }
}
