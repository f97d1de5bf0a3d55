/*
 * Routes clicks from MemberActivity controls by the kind fixed at construction. Kind 0 closes the
 * screen, 1 looks up the entered card code, 2 opens the top-up URL with an ACTION_VIEW intent, and
 * any other kind cancels an order. Kind 1 and the default share the activity's isLoading flag. It
 * is set before a coroutine is launched in the activity's lifecycle scope, and it is not cleared
 * here.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.MemberActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * This picks the branch in onClick. Every value other than 0, 1 and 2 falls through to the
     * order-cancel branch.
     */
    public final int kind;
    public final MemberActivity activity;

    public ActionClickListener2(MemberActivity activity, int task) {
        this.kind = task;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MemberActivity activity = this.activity;
        switch (this.kind) {

            case 0:
                a1.g_2.e("this$0", activity);
                Log.d("DYPERF", "MemberActivity 点了返回");
                activity.finish();
                return;
            case 1:
                a1.g_2.e("this$0", activity);
                app.binding.MemberBinding memberBinding = activity.binding;
                if (memberBinding != null) {
                    // The code is trimmed, so input made only of spaces counts as empty and shows
                    // a message instead of starting a lookup.
                    String cardCode = StringsKt.trim(((EditText) memberBinding.cardInput).getText().toString()).toString();
                    if (cardCode.length() == 0) {
                        activity.showMessage("先把卡号填上");
                        return;
                    } else {
                        // A click that arrives while isLoading is true just returns. The flag is
                        // set before launch, so repeated taps start only one MemberInfoLoader
                        // until something else resets it.
                        if (!activity.isLoading) {
                            activity.isLoading = true;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MemberInfoLoader(null, activity, cardCode));
                            return;
                        }
                        return;
                    }
                }
                // A null binding ends here with a thrown exception rather than a quiet return.
                a1.g_2.h("b");
                throw null;
            case 2:
                a1.g_2.e("this$0", activity);
                String url = activity.topupUrl;
                // An empty topupUrl shows a message and starts no intent. topupUrl must be
                // non-null, or length() throws.
                if (url.length() == 0) {
                    activity.showMessage("还没配置发卡平台，先联系客服");
                    return;
                } else {
                    // startActivity throws when no app can handle the URL. The catch then shows
                    // the URL in the message so it can be opened by hand.
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return;
                    } catch (Exception e) {
                        activity.showMessage("打不开发卡平台，手动访问：".concat(url));
                        return;
                    }
                }
            default:
                a1.g_2.e("this$0", activity);
                if (!activity.isLoading) {
                    activity.isLoading = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OrderCancelTask(activity, null));
                    return;
                }
                return;
        }
    }
}
