/*
 * Serves the contest submit screen both as the video picker's result callback and as its window
 * insets listener. Picking a video resets the screen's current video and starts
 * ContestFileInfoLoader to read its length. Insets are turned into padding on the header and body
 * views.
 */
package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.ContestSubmitActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContestSubmitCallbacks implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final ContestSubmitActivity activity;

    public ContestSubmitCallbacks(ContestSubmitActivity activity) {
        this.activity = activity;
    }

    // 选好视频后清掉旧的选择，再读取新视频的时长
    @Override
    public void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        ContestSubmitActivity activity = this.activity;
        // A null uri, as when the picker is closed without a choice, leaves the previous selection
        // and its text untouched.
        if (uri != null) {
            // videoUri is cleared before updateSubmitState, so submission stays unavailable while
            // the new file is read.
            activity.videoUri = null;
            activity.updateSubmitState();
            TextView textView = activity.fileInfo;
            textView.setText("正在读取时长…");
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContestFileInfoLoader(activity, uri, null));
        }
    }

    // 按系统栏的上下边距给头部和内容区留出内边距
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ContestSubmitActivity activity = this.activity;
        Insets bars = insets.getInsets(143);
        View head = activity.head;
        // Only the top bar inset is added to the header. For example, bars.top of 63 px gives a
        // top padding of dp(4) + 63, while the other three sides stay fixed.
        head.setPadding(activity.dp(8), activity.dp(4) + bars.top, activity.dp(12), activity.dp(4));
        View body = activity.body;
        body.setPadding(activity.dp(16), activity.dp(4), activity.dp(16), activity.dp(40) + bars.bottom);
        // The insets are returned as received, not consumed.
        return insets;
    }
}
