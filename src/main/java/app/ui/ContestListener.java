/*
 * Connects ContestActivity to two framework callbacks. A finished child activity can trigger a
 * reload of the detail view. Window insets become padding so the header clears the top system bar
 * and the body clears the bottom one.
 */
package app.ui;

import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dy.app.ContestActivity;

public final class ContestListener implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final ContestActivity activity;

    public ContestListener(ContestActivity contestActivity) {
        this.activity = contestActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        ContestActivity activity = this.activity;
        // 详情页返回 RESULT_OK 时刷新
        if (result.getResultCode() == -1 && a1.g_2.a(activity.mode, "detail")) {
            activity.loadDetail();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        ContestActivity activity = this.activity;
        // The top inset is added only to the header's top padding and the bottom inset only to the
        // body's bottom padding. For example, a 24-pixel top bar gives the header a top padding of
        // dp(4) plus 24, while the header's other sides stay fixed.
        Insets bars = windowInsets.getInsets(135);
        View head = activity.headerRow;
        head.setPadding(activity.dp(8), activity.dp(4) + bars.top, activity.dp(12), activity.dp(4));
        View body = activity.bodyLayout;
        body.setPadding(activity.dp(14), activity.dp(4), activity.dp(14), activity.dp(40) + bars.bottom);
        // The insets are returned unchanged rather than consumed, so the views below this one
        // still receive them.
        return windowInsets;
    }
}
