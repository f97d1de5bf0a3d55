package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dy.app.ContestSubmitActivity;

public final class ContestSubmitCallbacks implements J.r_2, f.b_2 {
    public final ContestSubmitActivity activity;

    public ContestSubmitCallbacks(ContestSubmitActivity activity) {
        this.activity = activity;
    }

    // 选好视频后清掉旧的选择，再读取新视频的时长
    @Override
    public void a(Object obj) {
        // A null uri leaves the current selection untouched.
        Uri uri = (Uri) obj;
        ContestSubmitActivity activity = this.activity;
        if (uri != null) {
            // The old video is cleared and the submit state refreshed first, so nothing can be
            // submitted while the new duration is loading.
            activity.videoUri = null;
            activity.updateSubmitState();
            TextView textView = activity.fileInfo;
            textView.setText("正在读取时长…");
            i1.w_2.k(androidx.lifecycle.K_2.f(activity), null, new ContestFileInfoLoader(activity, uri, null), 3);
        }
    }

    // 按系统栏的上下边距给头部和内容区留出内边距
    @Override
    public J.r0_2 c(View view, J.r0_2 insets) {
        ContestSubmitActivity activity = this.activity;
        C.c_2 bars = insets.a.f(143);
        View head = activity.head;
        head.setPadding(activity.dp(8), activity.dp(4) + bars.b, activity.dp(12), activity.dp(4));
        View body = activity.body;
        body.setPadding(activity.dp(16), activity.dp(4), activity.dp(16), activity.dp(40) + bars.d);
        // The insets are returned unchanged, so child views still receive them.
        return insets;
    }
}
