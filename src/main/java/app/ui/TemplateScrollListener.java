/*
 * Drives paging for TemplateCenterActivity's scroll view. On each scroll change it asks for the
 * next page once the visible bottom comes within toPx(400) of the end of the content.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dy.app.TemplateCenterActivity;

import a1.g_2;

public final class TemplateScrollListener implements View.OnScrollChangeListener {
    public final TemplateCenterActivity activity;

    public TemplateScrollListener(TemplateCenterActivity templateCenterActivity) {
        this.activity = templateCenterActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        TemplateCenterActivity activity = this.activity;
        g_2.e("this$0", activity);
        ViewGroup viewGroup = activity.scroll;
        if (viewGroup == null) {
            g_2.h("scroll");
            throw null;
        }
        View childAt = viewGroup.getChildAt(0);
        // Missing content, no further pages, or a load already running all skip the check, which
        // stops repeated scroll events from starting overlapping loads.
        if (childAt == null || !activity.hasMore || activity.loading) {
            return;
        }
        View scroll = activity.scroll;
        if (scroll == null) {
            g_2.h("scroll");
            throw null;
        }
        // Load the next page shortly before the bottom is reached
        if (scroll.getHeight() + scrollY > childAt.getHeight() - activity.toPx(400)) {
            activity.loadMore();
        }
    }
}
