/*
 * Dialog that, each time it starts, gives its window a transparent background and a width of at
 * most 360 dp with 40 dp of total side margin. Its height wraps the content, and the content
 * behind it is dimmed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class SizedDialog extends Dialog {
    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            Context context = window.getContext();
            a1.g_2.d("getContext(...)", context);
            int maxWidth = (int) (((float) 360) * context.getResources().getDisplayMetrics().density);
            int screenWidth = window.getContext().getResources().getDisplayMetrics().widthPixels;
            Context context2 = window.getContext();
            a1.g_2.d("getContext(...)", context2);
            // Width is the smaller of 360 dp and the screen width minus 40 dp. At density 3 on a
            // 1080 px screen, that is min(1080, 960) = 960 px. Height -2 is WRAP_CONTENT.
            window.setLayout(Math.min(maxWidth, screenWidth - ((int) (40 * context2.getResources().getDisplayMetrics().density))), -2);
            window.setDimAmount(0.65f);
            // Flag 2 is FLAG_DIM_BEHIND, which the dim amount above needs in order to take effect.
            window.addFlags(2);
        }
    }

    public SizedDialog(Context context) {
        super(context);
    }
}
