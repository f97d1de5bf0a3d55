/*
 * Runnable that performs one of several UI steps on a StudioActivity, chosen by the mode passed at
 * construction. Modes 0 and 3 both refresh the material chips. Mode 1 scrolls the binding's
 * scroller to the bottom, 2 hides the sixthView frame, 4 scrolls back to the top, and any other
 * value renders the slots. The binding modes need the activity's binding to be set when the
 * runnable runs.
 */
package app.ui;

import android.widget.FrameLayout;

import app.binding.DetailBinding;
import com.dy.app.StudioActivity;

public final class StudioTask implements Runnable {
    /**
     * The mode is fixed per instance, so one StudioTask always repeats the same step each time it
     * runs.
     */
    public final int mode;
    public final StudioActivity activity;

    public StudioTask(StudioActivity studioActivity, int i) {
        this.mode = i;
        this.activity = studioActivity;
    }

    @Override
    public final void run() {
        StudioActivity studioActivity = this.activity;
        switch (this.mode) {
            case 0:
                a1.g_2.e("this$0", studioActivity);
                studioActivity.refreshMaterialChips();
                return;
            case 1:
                a1.g_2.e("this$0", studioActivity);
                DetailBinding detailBinding = studioActivity.binding;
                if (detailBinding != null) {
                    // 130 is View.FOCUS_DOWN, so fullScroll jumps to the bottom of the scroller's
                    // content.
                    detailBinding.scroller.fullScroll(130);
                    return;
                } else {
                    a1.g_2.h("b");
                    throw null;
                }
            case 2:
                a1.g_2.e("this$0", studioActivity);
                DetailBinding detailBinding2 = studioActivity.binding;
                // Visibility 8 is View.GONE, so the frame gives up its layout space as well as
                // being hidden.
                if (detailBinding2 != null) {
                    ((FrameLayout) detailBinding2.sixthView).setVisibility(8);
                    return;
                } else {
                    a1.g_2.h("b");
                    throw null;
                }
            case 3:
                a1.g_2.e("this$0", studioActivity);
                studioActivity.refreshMaterialChips();
                return;
            case 4:
                a1.g_2.e("this$0", studioActivity);
                DetailBinding detailBinding3 = studioActivity.binding;
                if (detailBinding3 != null) {
                    // Returns the scroller to its origin, undoing mode 1.
                    detailBinding3.scroller.scrollTo(0, 0);
                    return;
                } else {
                    a1.g_2.h("b");
                    throw null;
                }
            default:
                a1.g_2.e("this$0", studioActivity);
                studioActivity.renderSlots();
                return;
        }
    }
}
