/*
 * Routes clicks from MainActivity views by the mode fixed at construction: 0 switches to the mine
 * view, 1 opens SeriesActivity, and any other value opens the studio through StudioDialogs.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dy.app.MainActivity;
import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;

import runtime.Checks;

/** Click listeners of MainActivity, selected by mode. */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        switch(mode) {
            case 0:
            {
                // Fails on a null activity before any navigation is attempted.
                Checks.checkParameter("this$0", mainActivity);
                mainActivity.switchToMine(true);
                break;
            }

            case 1:
            {
                Checks.checkParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, SeriesActivity.class));
                break;
            }

            // Every mode other than 0 and 1 ends up here.
            default:
            {
                Checks.checkParameter("this$0", mainActivity);
                StudioDialogs.openStudio(mainActivity);
            }
        }
    }
}
