/*
 * Click handler for a bottom navigation bar that swaps the current screen for another one, chosen
 * by an action code fixed at construction. onClick starts the target activity and then finishes
 * the host activity, so the host is not left behind the new screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dy.app.MainActivity;
import com.dy.app.PhotoActivity;
import com.dy.app.SeriesActivity;

import runtime.Checks;
import com.dy.app.BaseActivity;

public final class BottomNavClickListener implements View.OnClickListener {
    /**
     * Action code: 0 opens MainActivity with "openMine" false, 1 opens it with "openMine" true, 2
     * opens SeriesActivity, and every other value opens PhotoActivity with "screen" set to
     * "square".
     */
    public final int action;
    public final BaseActivity activity;

    public BottomNavClickListener(BaseActivity baseActivity, int i) {
        this.action = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("$this_communityBottomNav", baseActivity);
                baseActivity.startActivity(new Intent(baseActivity, MainActivity.class).putExtra("openMine", false));
                baseActivity.finish();
                return;
            case 1:
                Checks.checkNotNullParameter("$this_communityBottomNav", baseActivity);
                baseActivity.startActivity(new Intent(baseActivity, MainActivity.class).putExtra("openMine", true));
                baseActivity.finish();
                return;
            case 2:
                Checks.checkNotNullParameter("$this_communityBottomNav", baseActivity);
                baseActivity.startActivity(new Intent(baseActivity, SeriesActivity.class));
                baseActivity.finish();
                return;
            // Any action outside 0 to 2 lands here, for example 3 or -1.
            default:
                Checks.checkNotNullParameter("$this_communityBottomNav", baseActivity);
                baseActivity.startActivity(new Intent(baseActivity, PhotoActivity.class).putExtra("screen", "square"));
                baseActivity.finish();
                return;
        }
    }
}
