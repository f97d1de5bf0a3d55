/*
 * Gives a view an oval outline covering its full current width and height, so a square view gets a
 * circular outline for shadows or clipping.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import a1.g_2;

public final class OvalOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        g_2.e("view", view);
        g_2.e("outline", outline);
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
