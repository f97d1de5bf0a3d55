/*
 * Builds the label views that a ViewSwitcher switches between. Each makeView call returns a new
 * single-line white TextView on a rounded, half-transparent black pill, sized from the stored
 * density. The density converts dp-style sizes to pixels: at 3.0 the padding is 36 px, the corner
 * radius 42 px and the height 84 px.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public final class TextSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final Context context;
    public final float density;

    public TextSwitcherFactory(Context context, float density) {
        this.context = context;
        this.density = density;
    }

    @Override // android.widget.ViewSwitcher.ViewFactory
    public final View makeView() {
        TextView textView = new TextView(this.context);
        textView.setTextSize(12.0f);
        textView.setTextColor(-1);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // 16 is Gravity.CENTER_VERTICAL, which keeps the text centred in the fixed-height pill.
        textView.setGravity(16);
        textView.setIncludeFontPadding(false);
        float density = this.density;
        int i = (int) (12 * density);
        textView.setPadding(i, 0, i, 0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(14 * density);
        // Integer.MIN_VALUE is 0x80000000, black at about half opacity.
        gradientDrawable.setColor(Integer.MIN_VALUE);
        textView.setBackground(gradientDrawable);
        // Width -2 is WRAP_CONTENT, so the pill hugs its text; layout gravity 16 centres it
        // vertically inside the switcher.
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, (int) (28 * density), 16));
        return textView;
    }
}
