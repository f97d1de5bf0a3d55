/*
 * Runs one action on a template detail page, picked by action. Actions 0 and 2 set needsReload
 * before starting another activity: the member page, or the studio with this template's id under
 * studioTpl. Action 1 posts work to the scroll view, 3 calls unlock(false) and 4 calls loadDetail.
 * Action 5 and the default launch coroutines in the activity's lifecycle scope, and 6 asks for
 * confirmation before delisting.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.ui.ViewPostRunnable;

import com.dy.app.MemberActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateDetailActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TemplateDetailAction extends Lambda implements Function0 {
    public final int action;
    public final TemplateDetailActivity activity;

    public TemplateDetailAction(TemplateDetailActivity activity, int i) {
        super(0);
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        TemplateDetailActivity template = this.activity;
        switch (action) {
            case 0:
                template.needsReload = true;
                template.startActivity(new Intent(template, MemberActivity.class));
                return unit;
            case 1: {
                View scroll = template.scroll;
                if (scroll == null) {
                    a1.g_2.h("scroll");
                    throw null;
                }
                // Posting queues the runnable on the view's message queue, so it runs later on the
                // UI thread rather than inside this call.
                scroll.post(new ViewPostRunnable(8, template));
                return unit;
            }
            case 2: {
                template.getClass();
                SharedPreferences prefs = app.common.Session.prefs;
                if (prefs == null) {
                    a1.g_2.h("sp");
                    throw null;
                }
                // A missing or empty token both count as logged out. Then only a toast shows and
                // needsReload stays unchanged.
                String token = prefs.getString("token", null);
                if (token == null || token.length() == 0) {
                    Toaster.show(template, "登录后就能用模板做视频");
                } else {
                    template.needsReload = true;
                    String str = template.templateId;
                    a1.g_2.e("tplId", str);
                    template.startActivity(new Intent(template, StudioActivity.class).putExtra("studioTpl", str));
                }
                return unit;
            }
            case 3: {
                template.unlock(false);
                return unit;
            }
            case 4: {
                template.loadDetail();
                return unit;
            }
            case 5: {
                String id = template.templateId;
                // The callback is action 4 of this class, so whenever the edit task invokes it,
                // the detail is reloaded through loadDetail.
                TemplateDetailAction callback = new TemplateDetailAction(template, 4);
                a1.g_2.e("id", id);
                // Tasks in the lifecycle scope are cancelled when the activity is destroyed; the
                // same holds for the status update below.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(template), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateEditTask(template, id, callback, null));
                return unit;
            }
            case 6: {
                AlertBuilder b = new AlertBuilder(template);
                b.title = "下架模板？";
                b.message = "下架后模板中心里看不到，已经解锁的人也用不了；之后可以重新上架。";
                b.setPositiveButton("取消", null);
                // Cancel sits on the positive button, and delisting sits on the negative one
                // through TemplateDialogClickListener mode 1.
                b.setNegativeButton("下架", new TemplateDialogClickListener(template, 1));
                b.show();
                return unit;
            }
            default: {
                template.getClass();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(template), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateStatusUpdater(template, false, null));
                return unit;
            }
        }
    }
}
