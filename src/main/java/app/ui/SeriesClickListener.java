/*
 * Handles two taps on SeriesActivity, chosen by kind: kind 0 toggles the intro and rebuilds the
 * page, and any other kind opens the review dialog.
 */
package app.ui;

import android.view.View;

import com.dy.app.SeriesActivity;

import a1.g_2;

public final class SeriesClickListener implements View.OnClickListener {
    public final int kind;
    public final SeriesActivity activity;

    public SeriesClickListener(SeriesActivity seriesActivity, int kind) {
        this.kind = kind;
        this.activity = seriesActivity;
    }

    @Override
    public final void onClick(View view) {
        SeriesActivity seriesActivity = this.activity;
        switch (this.kind) {
            case 0:
                g_2.e("this$0", seriesActivity);
                // The flag is flipped before rebuildWithScroll runs, so the rebuild sees the new
                // value, and each tap alternates between the two states.
                boolean expanded = !seriesActivity.introExpanded;
                seriesActivity.introExpanded = expanded;
                SeriesActivity.rebuildWithScroll(seriesActivity);
                return;
            default:
                g_2.e("this$0", seriesActivity);
                seriesActivity.showReviewDialog();
                return;
        }
    }
}
