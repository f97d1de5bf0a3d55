/*
 * Handles clicks in TemplateCenterActivity, and the action value picks what happens. Action 0
 * closes the activity. Action 1 checks the stored session token, then shows either a toast or a
 * three-item dialog handled by DialogClickHandler2 with code 4. Any other action detaches the more
 * view's listener and calls loadMore.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dy.app.TemplateCenterActivity;

public final class TemplateClickListener2 implements View.OnClickListener {
    public final int action;
    public final TemplateCenterActivity activity;

    public TemplateClickListener2(TemplateCenterActivity templateCenterActivity, int i) {
        this.action = i;
        this.activity = templateCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences sharedPreferences;
        TemplateCenterActivity templateCenterActivity = this.activity;
        // noToken starts true and is cleared only when the stored token is non-null and non-empty.
        // A missing token and an empty token both lead to the toast.
        boolean noToken = true;
        switch (this.action) {
            case 0:
                a1.g_2.e("this$0", templateCenterActivity);
                templateCenterActivity.finish();
                break;
            case 1:
                a1.g_2.e("this$0", templateCenterActivity);
                sharedPreferences = app.common.Session.prefs;
                if (sharedPreferences == null) {
                    a1.g_2.h("sp");
                    throw null;
                }
                String string = sharedPreferences.getString("token", null);
                if (string != null && string.length() != 0) {
                    noToken = false;
                }
                if (noToken) {
                    Toaster.show(templateCenterActivity, "登录后查看自己的模板");
                } else {
                    AlertBuilder alertDialogBuilder = new AlertBuilder(templateCenterActivity);
                    alertDialogBuilder.title = "我的模板";
                    alertDialogBuilder.setItems(new String[]{"🧩  我做的模板", "🔓  我解锁过的", "🎬  怎么做模板？"}, new DialogClickHandler2(4, templateCenterActivity));
                    alertDialogBuilder.show();
                }
                break;
            default:
                View moreView = templateCenterActivity.more;
                if (moreView == null) {
                    a1.g_2.h("more");
                    throw null;
                }
                // The listener is removed before loadMore, so further taps on the more view do
                // nothing until a listener is set on it again.
                moreView.setOnClickListener(null);
                templateCenterActivity.loadMore();
                break;
        }
    }
}
