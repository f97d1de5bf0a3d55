package app.ui;

import android.view.View;

import com.dy.app.ContestActivity;

public final class ContestListener implements J.r_2, f.b_2 {
    public final ContestActivity activity;

    public ContestListener(ContestActivity contestActivity) {
        this.activity = contestActivity;
    }

    @Override
    public void a(Object obj) {
        f.a_2 result = (f.a_2) obj;
        ContestActivity activity = this.activity;
        // 详情页返回 RESULT_OK 时刷新
        if (result.d == -1 && a1.g_2.a(activity.page, "detail")) {
            activity.refreshDetail();
        }
    }

    /**
     * The bars value from the insets is added to the head's top padding (b) and the body's bottom
     * padding (d) on top of the fixed dp padding. The same insets object is returned.
     */
    @Override
    public J.r0_2 c(View view, J.r0_2 windowInsets) {
        ContestActivity activity = this.activity;
        C.c_2 bars = windowInsets.a.f(135);
        View head = activity.head;
        head.setPadding(activity.dp(8), activity.dp(4) + bars.b, activity.dp(12), activity.dp(4));
        View body = activity.body;
        body.setPadding(activity.dp(14), activity.dp(4), activity.dp(14), activity.dp(40) + bars.d);
        return windowInsets;
    }
}
