/*
 * Opens a review's author from SeriesActivity by passing the activity, the review and reviewKey to
 * the static openAuthor. Both kinds make the same call, so kind has no effect on what happens.
 */
package app.ui;

import android.view.View;

import com.dy.app.SeriesActivity;

import org.json.JSONObject;

import a1.g_2;

public final class ReviewClickListener implements View.OnClickListener {
    public final int kind;
    public final SeriesActivity activity;
    public final JSONObject review;
    /**
     * Forwarded unchanged to openAuthor; this listener never reads it itself.
     */
    public final String reviewKey;

    public ReviewClickListener(SeriesActivity seriesActivity, JSONObject review, String reviewKey, int kind) {
        this.kind = kind;
        this.activity = seriesActivity;
        this.review = review;
        this.reviewKey = reviewKey;
    }

    @Override
    public final void onClick(View view) {
        String reviewKey = this.reviewKey;
        JSONObject review = this.review;
        SeriesActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                g_2.e("this$0", activity);
                g_2.e("$review", review);
                SeriesActivity.openAuthor(activity, review, reviewKey);
                return;
            default:
                g_2.e("this$0", activity);
                g_2.e("$review", review);
                SeriesActivity.openAuthor(activity, review, reviewKey);
                return;
        }
    }
}
