/*
 * Runs when the review dialog is cancelled and compares the current rating and text with the saved
 * review, asking for confirmation when either one differs. With no saved review the baseline is
 * rating 0 and empty text, so any chosen star or any typed text counts as a change.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dy.app.SeriesActivity;

import org.json.JSONObject;

import a1.g_2;
import kotlin.jvm.internal.Ref.IntRef;

public final class RatingCancelListener implements DialogInterface.OnCancelListener {
    public final IntRef rating;
    public final JSONObject review;
    public final EditText input;
    public final SeriesActivity activity;
    public final Dialog dialog;

    public RatingCancelListener(IntRef rating, JSONObject review, EditText input, SeriesActivity seriesActivity, Dialog dialog) {
        this.rating = rating;
        this.review = review;
        this.input = input;
        this.activity = seriesActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        IntRef rating = this.rating;
        g_2.e("$rating", rating);
        EditText input = this.input;
        g_2.e("$input", input);
        SeriesActivity activity = this.activity;
        g_2.e("this$0", activity);
        Dialog dialog = this.dialog;
        g_2.e("$dialog", dialog);
        int ratingValue = rating.element;
        JSONObject review = this.review;
        int savedRating = review != null ? review.optInt("rating") : 0;
        // Ask before discarding unsaved changes
        if (ratingValue != savedRating || !g_2.a(input.getText().toString(), review != null ? review.optString("text") : "")) {
            AlertBuilder alertBuilder = new AlertBuilder(activity);
            alertBuilder.title = "放弃本次修改？";
            alertBuilder.message = "评价尚未提交。";
            alertBuilder.setNegativeButton("放弃", null);
            // "Continue editing" hands the dialog to DialogClickHandler2 kind 2, while "discard"
            // has no listener. When nothing changed, the method returns without showing anything.
            alertBuilder.setPositiveButton("继续编辑", new DialogClickHandler2(2, dialog));
            alertBuilder.show();
        }
    }
}
