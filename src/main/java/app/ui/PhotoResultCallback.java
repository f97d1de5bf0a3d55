package app.ui;

import android.content.Intent;
import android.webkit.ValueCallback;

import com.dy.app.PhotoActivity;

import runtime.Checks;
import kotlin.text.StringsKt;

/**
 * Script results for PhotoActivity. Mode 0 returns a JSON draft as the result and finishes;
 * other modes close the activity unless the script returned "true".
 */
public final class PhotoResultCallback implements ValueCallback {
    public final int mode;

    public final PhotoActivity activity;

    public PhotoResultCallback(PhotoActivity photoActivity, int mode) {
        this.mode = mode;
        activity = photoActivity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        switch (mode) {
            case 0:
                Checks.checkParameter("this$0", activity);
                // The result can arrive after the activity has closed; in that case it is ignored.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    Checks.checkNotNull(value);
                    // Values that are not JSON still finish the activity, but no result is set, so
                    // the caller gets the default cancelled result.
                    if (StringsKt.startsWith(value, "{", false)) {//草稿为 JSON 时才返回。
                        activity.setResult(-1, new Intent().putExtra("photoStudioDraft", value));
                    }
                    activity.finish();
                }
                break;
            default:
                Checks.checkParameter("this$0", activity);
                // Only the exact string "true" keeps the activity open; any other value closes it
                // unless it is already finishing.
                if (!Checks.areEqual(value, "true") && !activity.isFinishing()) activity.close();
                break;
        }
    }
}
