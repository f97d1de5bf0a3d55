package app.ui;

import android.net.Uri;
import android.view.View;

import graphics.BarInsets;

import functions.Function1;

import runtime.Checks;

import result.ResultCallback;

import view.InsetsImpl;
import view.InsetsListener;
import view.WindowInsetsInfo;

import com.dy.app.TemplateDetailActivity;

/**
 * kind only changes onResult: 0 passes the uri on as is, and any other kind first tries to persist
 * read access. Insets are handled the same for every kind.
 */
public final class UriPickerCallback implements ResultCallback, InsetsListener {
    public final int kind;
    public final TemplateDetailActivity activity;

    public UriPickerCallback(TemplateDetailActivity templateDetailActivity, int kind) {
        this.kind = kind;
        this.activity = templateDetailActivity;
    }

    @Override
    public final WindowInsetsInfo onApplyInsets(View view, WindowInsetsInfo insets) {
        int requestCode = TemplateDetailActivity.REQUEST_CODE;
        TemplateDetailActivity templateDetailActivity = this.activity;
        Checks.checkNotNullParameter("this$0", templateDetailActivity);
        Checks.checkNotNullParameter("<anonymous parameter 0>", view);
        InsetsImpl impl = insets.impl;
        // 135: system bars and display cutout; 8: IME
        BarInsets barInsets = impl.getInsets(135);
        Checks.checkNotNullExpressionValue("getInsets(...)", barInsets);
        BarInsets imeInsets = impl.getInsets(8);
        Checks.checkNotNullExpressionValue("getInsets(...)", imeInsets);
        View head = templateDetailActivity.head;
        if (head == null) {
            Checks.throwUninitializedPropertyAccessException("head");
            throw null;
        }
        // The header keeps 8dp plus the top bar inset above it and 12dp at the sides.
        head.setPadding(templateDetailActivity.dp(12), templateDetailActivity.dp(8) + barInsets.top, templateDetailActivity.dp(12), templateDetailActivity.dp(8));
        View view2 = templateDetailActivity.scroll;
        if (view2 != null) {
            // The larger of the bar and keyboard insets is used, so content clears whichever is
            // taller without adding the two.
            view2.setPadding(0, 0, 0, Math.max(barInsets.bottom, imeInsets.bottom));
            // Insets are returned unconsumed, so child views still receive them.
            return insets;
        }
        Checks.throwUninitializedPropertyAccessException("scroll");
        throw null;
    }

    @Override
    public final void onResult(Object obj) {
        Uri uri = (Uri) obj;
        switch (this.kind) {
            case 0: {
                int requestCode = TemplateDetailActivity.REQUEST_CODE;
                TemplateDetailActivity templateDetailActivity = this.activity;
                Checks.checkNotNullParameter("this$0", templateDetailActivity);
                Function1 callback = templateDetailActivity.pendingCallback;
                // The callback is taken and cleared before use. A result is delivered at most
                // once, and a cancelled pick with a null uri still drops it.
                templateDetailActivity.pendingCallback = null;
                if (uri != null && callback != null) {
                    callback.invoke(uri);
                    break;
                }
                break;
            }
            default: {
                int requestCode = TemplateDetailActivity.REQUEST_CODE;
                TemplateDetailActivity templateDetailActivity = this.activity;
                Checks.checkNotNullParameter("this$0", templateDetailActivity);
                Function1 callback = templateDetailActivity.pendingCallback;
                templateDetailActivity.pendingCallback = null;
                if (uri != null && callback != null) {
                    try {
                        // Flag 1 is read access. The call throws when the provider offers no
                        // persistable grant.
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
