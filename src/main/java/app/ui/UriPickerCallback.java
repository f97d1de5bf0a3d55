/*
 * Serves TemplateDetailActivity in two roles. As a window-insets listener, it pads the header and
 * scroll views to clear system bars and the keyboard. As an activity-result callback, it passes a
 * picked Uri to the activity's pendingCallback. That callback is one-shot: it is read and cleared
 * before use, so a cancelled pick (null Uri) also drops it and a later result cannot reach a stale
 * callback. Kind 0 passes the Uri straight through; any other kind first tries to keep read access
 * across restarts.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import androidx.core.graphics.Insets;

import kotlin.jvm.functions.Function1;

import runtime.Checks;

import androidx.activity.result.ActivityResultCallback;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dy.app.TemplateDetailActivity;

public final class UriPickerCallback implements ActivityResultCallback, OnApplyWindowInsetsListener {
    /**
     * 0 hands the picked Uri straight to the callback; any other value asks for a persistable read
     * grant first.
     */
    public final int kind;
    public final TemplateDetailActivity activity;

    public UriPickerCallback(TemplateDetailActivity templateDetailActivity, int kind) {
        this.kind = kind;
        this.activity = templateDetailActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        TemplateDetailActivity templateDetailActivity = this.activity;
        Checks.checkNotNullParameter("this$0", templateDetailActivity);
        Checks.checkNotNullParameter("<anonymous parameter 0>", view);
        WindowInsetsCompat impl = insets;
        // 135: system bars and display cutout; 8: IME
        Insets barInsets = impl.getInsets(135);
        Checks.checkNotNullExpressionValue("getInsets(...)", barInsets);
        Insets imeInsets = impl.getInsets(8);
        Checks.checkNotNullExpressionValue("getInsets(...)", imeInsets);
        View head = templateDetailActivity.head;
        if (head == null) {
            Checks.throwUninitializedPropertyAccessException("head");
            throw null;
        }
        // The top padding adds the status-bar inset to 8dp: at density 2 with a 24-pixel inset,
        // that gives 16 + 24 = 40 pixels.
        head.setPadding(templateDetailActivity.dp(12), templateDetailActivity.dp(8) + barInsets.top, templateDetailActivity.dp(12), templateDetailActivity.dp(8));
        View view2 = templateDetailActivity.scroll;
        if (view2 != null) {
            // The larger of the navigation-bar and keyboard insets wins; with 48 and 800, the
            // padding is 800, so content can scroll above the open keyboard.
            view2.setPadding(0, 0, 0, Math.max(barInsets.bottom, imeInsets.bottom));
            // Returns the insets unchanged, so child views still receive them.
            return insets;
        }
        Checks.throwUninitializedPropertyAccessException("scroll");
        throw null;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        switch (this.kind) {
            case 0: {
                TemplateDetailActivity templateDetailActivity = this.activity;
                Checks.checkNotNullParameter("this$0", templateDetailActivity);
                Function1 callback = templateDetailActivity.pendingCallback;
                // Cleared before the null check, so each pick reaches at most one callback.
                templateDetailActivity.pendingCallback = null;
                if (uri != null && callback != null) {
                    callback.invoke(uri);
                    break;
                }
                break;
            }
            default: {
                TemplateDetailActivity templateDetailActivity = this.activity;
                Checks.checkNotNullParameter("this$0", templateDetailActivity);
                Function1 callback = templateDetailActivity.pendingCallback;
                templateDetailActivity.pendingCallback = null;
                if (uri != null && callback != null) {
                    try {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                        templateDetailActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Exception ignored) {
                        // the uri is used even when the grant cannot be persisted
                    }
                    callback.invoke(uri);
                    break;
                }
                break;
            }
        }
    }
}
