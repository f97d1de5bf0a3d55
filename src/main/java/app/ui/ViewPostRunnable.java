/*
 * One Runnable class covers several deferred UI steps: kind selects the branch, and target is cast
 * to the type that branch needs, so each kind must come with a matching target. Kinds 3, 5, 6 and
 * 8 act; any other kind returns without doing anything.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dy.app.TemplateDetailActivity;

import java.lang.ref.WeakReference;

/**
 * A small action posted to a view or to the main-thread handler, picked by kind; target holds what
 * that kind works on.
 */
public final class ViewPostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewPostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // The comment sheet got the keyboard's room: its list scrolls to the last row.
                CommentSection section = (CommentSection) this.target;
                int rows = section.rows.size();
                // An empty list has no last row, so the scroll is skipped rather than aimed at -1.
                if (rows > 0) {
                    section.binding.list.scrollToPosition(rows - 1);
                }
                return;
            }
            case 5: {
                // A request was answered with need_login: the activity in front opens the sign-in
                // screen, with target as the reason. Nothing happens while no activity is in front.
                WeakReference reference = TopActivity.reference;
                // The reference may be unset or its activity already collected; both give null
                // here.
                Activity top = reference != null ? (Activity) reference.get() : null;
                // An activity that is finishing is skipped too, so sign-in is not opened from a
                // screen that is closing.
                if (top != null && !top.isFinishing()) {
                    AuthRedirector.redirectToAuth(top, (String) this.target);
                }
                return;
            }
            case 8: {
                // The template page scrolls down to its comments.
                TemplateDetailActivity activity = (TemplateDetailActivity) this.target;
                // Animated scroll that keeps x at 0 and uses the comment box's top as the target
                // y.
                activity.scroll.smoothScrollTo(0, activity.cbox.getTop());
                return;
            }
            case 6: {
                // SearchActivity, shortly after it opens with no query: the keyboard comes up for
                // the field that has the focus (its search field).
                Activity activity = (Activity) this.target;
                View focused = activity.getCurrentFocus();
                // With no focused view there is nothing to show the keyboard for.
                if (focused != null) {
                    InputMethodManager input = (InputMethodManager) activity.getSystemService("input_method");
                    input.showSoftInput(focused, 1);
                }
                return;
            }
            default:
                return;
        }
    }
}
