/*
 * Runs UI updates for uploads and scrolling, chosen by kind, with progress holding either a
 * percent or a scroll offset. Kind 1 scrolls a ScrollView to y = progress, and kind 0 sets the
 * label of ContestSubmitActivity's go button. Kind 2, which only the two-argument constructor
 * sets, writes the percent into a TextView.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dy.app.ContestSubmitActivity;

import a1.g_2;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;
    public final int progress;

    public UiRunnable(KeyEvent.Callback callback, int progress, int kind) {
        this.kind = kind;
        this.target = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        KeyEvent.Callback callback = this.target;
        int progress = this.progress;
        switch (this.kind) {
            case 1:
                ScrollView scrollView = (ScrollView) callback;
                g_2.e("$scroll", scrollView);
                scrollView.scrollTo(0, progress);
                return;
            case 0:
                ContestSubmitActivity contestSubmitActivity = (ContestSubmitActivity) callback;
                g_2.e("this$0", contestSubmitActivity);
                TextView goButton = contestSubmitActivity.go;
                if (goButton == null) {
                    g_2.h("go");
                    throw null;
                }
                // At 100 or more the label without a percent is shown, 0 to 99 shows the percent
                // (42 gives 上传中 42%), and a negative value shows the upload label without a
                // number.
                goButton.setText(progress >= 100 ? "处理中…" : progress >= 0 ? "上传中 " + progress + "%" : "上传中…");
                return;
            default:
                TextView swap = (TextView) callback;
                g_2.e("$swap", swap);
                // Negative progress leaves the text unchanged, and unlike kind 0 this branch has
                // no separate label at 100 or above.
                if (progress >= 0) {
                    swap.setText("上传中 " + progress + "%");
                    return;
                }
                return;
        }
    }

    /**
     * Always produces kind 2, which the default branch handles.
     */
    public UiRunnable(TextView textView, int progress) {
        this.kind = 2;
        this.progress = progress;
        this.target = textView;
    }
}
