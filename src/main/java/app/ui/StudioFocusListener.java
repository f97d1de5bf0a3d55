/*
 * Reacts to focus changes on a studio input. Gaining focus refreshes the material chips in
 * StudioActivity, and losing it hides the template scroll area.
 */
package app.ui;

import android.view.View;

import com.dy.app.StudioActivity;

public final class StudioFocusListener implements View.OnFocusChangeListener {
    public final StudioActivity activity;

    public StudioFocusListener(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        StudioActivity studioActivity = this.activity;
        a1.g_2.e("this$0", studioActivity);
        // Every focus change triggers exactly one of the two calls.
        if (hasFocus) {
            studioActivity.refreshMaterialChips();
        } else {
            studioActivity.hideTemplateScroll();
        }
    }
}
