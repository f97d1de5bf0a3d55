/*
 * Scrolls a ScrollView until an error TextView is in view. Both action branches run the same
 * smooth scroll, so the action code does not change the result.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import runtime.Checks;

public final class ScrollToErrorRunnable implements Runnable {
    public final int action;
    public final TextView errorView;
    public final ScrollView scrollView;

    public ScrollToErrorRunnable(ScrollView scrollView2, TextView textView, int i) {
        this.action = i;
        this.scrollView = scrollView2;
        this.errorView = textView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ScrollView scrollView2 = this.scrollView;
                Checks.checkNotNullParameter("$sc", scrollView2);
                View textView = this.errorView;
                Checks.checkNotNullParameter("$err", textView);
                // The target y is errorView.getTop(), its offset within its own parent, and x
                // stays 0. For example, a top of 480 scrolls smoothly to y 480.
                scrollView2.smoothScrollTo(0, textView.getTop());
                return;
            default:
                ScrollView scrollView3 = this.scrollView;
                Checks.checkNotNullParameter("$sc", scrollView3);
                View textView2 = this.errorView;
                Checks.checkNotNullParameter("$err", textView2);
                scrollView3.smoothScrollTo(0, textView2.getTop());
                return;
        }
    }
}
