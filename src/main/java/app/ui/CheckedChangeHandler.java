/*
 * Routes a compound-button change to one of two screens, chosen by an int. Type 0 has the contest
 * submit screen recompute its submit state and ignores the new checked value. Any other type
 * stores the value as the template centre's noVideo filter, persists it, rebuilds the filter bar
 * and reloads.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dy.app.ContestSubmitActivity;
import com.dy.app.TemplateCenterActivity;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final BaseActivity activity;

    public CheckedChangeHandler(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BaseActivity activity = this.activity;
        // The casts below assume the activity passed in matches the type; a mismatch throws
        // ClassCastException when the button changes.
        switch (this.type) {
            case 0:
                ContestSubmitActivity contestSubmitActivity = (ContestSubmitActivity) activity;
                a1.g_2.e("this$0", contestSubmitActivity);
                contestSubmitActivity.updateSubmitState();
                return;
            default:
                TemplateCenterActivity templateCenterActivity = (TemplateCenterActivity) activity;
                a1.g_2.e("this$0", templateCenterActivity);
                templateCenterActivity.noVideo = isChecked;
                ((SharedPreferences) templateCenterActivity.prefs.getValue()).edit().putBoolean("noVideo", isChecked).apply();
                templateCenterActivity.buildFilterBar();
                templateCenterActivity.reload();
                return;
        }
    }
}
