/*
 * A circular avatar that draws a loaded image over a one-character nickname initial on a filled
 * oval background. The outline clips both to a circle. setUser fills in the initial and the
 * accessibility label, then hands the image view and scope to ImageLoader.
 */
package com.dy.app;

import app.ui.OvalOutlineProvider;
import app.ui.ImageLoader;

import a1.g_2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class AvatarView extends FrameLayout {
    public final ImageView avatarImage;
    public final TextView initialText;

    public AvatarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TextView textView = new TextView(context);
        // Gravity 17 is Gravity.CENTER, which centres the initial inside the circle.
        textView.setGravity(17);
        textView.setTextColor(-1775376);
        textView.setTextSize(18.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        this.initialText = textView;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.avatarImage = imageView;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL; with the oval outline provider and clipToOutline, the
        // children are cut to the same circle.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(-13617856);
        setBackground(gradientDrawable);
        setOutlineProvider(new OvalOutlineProvider());
        setClipToOutline(true);
        addView(this.initialText, new FrameLayout.LayoutParams(-1, -1));
        // Added second, so the image draws above the initial; -1 is MATCH_PARENT, so both fill the
        // whole frame.
        addView(this.avatarImage, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void setUser(String str, String str2, CoroutineScope coroutineScope) {
        g_2.e("nick", str2);
        g_2.e("scope", coroutineScope);
        TextView textView = this.initialText;
        // First character of the trimmed nickname, or a placeholder when it is blank
        String str3 = StringsKt.take(StringsKt.trim(str2).toString(), 1);
        textView.setText(str3.length() == 0 ? "人" : str3);
        setContentDescription(str2 + " 的头像");
        ImageLoader.loadImage(this.avatarImage, str, coroutineScope);
    }
}
