/*
 * No-argument action for a daily task entry, built from the task's JSON, two flags and the
 * overlay's callbacks. When invoked it picks exactly one outcome. With the member flag set, it
 * shows a toast and runs the member callback. Otherwise a done task only shows a toast, a check-in
 * task runs the check-in callback, and any other task shows a hint matched to its id and runs the
 * feed callback.
 */
package app.ui;

import app.task.TaskOverlay;

import android.widget.Toast;

import org.json.JSONObject;

public final class TaskHintAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TaskOverlay callbacks;
    public final boolean isDone;
    public final boolean isMember;
    public final JSONObject json;

    public TaskHintAction(JSONObject json, boolean isMember, TaskOverlay callbacks, boolean isDone) {
        super(0);
        this.json = json;
        this.isMember = isMember;
        this.callbacks = callbacks;
        this.isDone = isDone;
    }

    @Override
    public final Object invoke() {
        String optString = this.json.optString("id");
        boolean member = this.isMember;
        TaskOverlay overlay = this.callbacks;
        kotlin.jvm.functions.Function0 action;
        if (member) {
            Toast.makeText(overlay.context, "点赞、收藏、评论、打赏和短剧评价是会员功能", 0).show();
            action = (kotlin.jvm.functions.Function0) overlay.onMember;
            action.invoke();
        } else if (this.isDone) {
            Toast.makeText(overlay.context, "今天这项已经完成了", 0).show();
        } else {
            if (a1.g_2.a(optString, "checkin")) {
                action = (kotlin.jvm.functions.Function0) overlay.onCheckin;
            } else {
                String hint = "去首页刷作品，喜欢的点一下";
                if (optString != null) {
                    // The switch on hashCode narrows the candidates and equals confirms them. An
                    // id that only shares a hash with "tip", "watch" or "comment" keeps the
                    // default hint, as does any unmatched id.
                    switch (optString.hashCode()) {
                        case 114843:
                            if (optString.equals("tip")) {
                                hint = "打赏要在小程序或网页版的作者主页里点「🎁 打赏」，1 积分也算";
                            }
                            break;
                        case 112903375:
                            if (optString.equals("watch")) {
                                hint = "去首页刷作品，每条看几秒就算";
                            }
                            break;
                        case 950398559:
                            if (optString.equals("comment")) {
                                hint = "在作品下面发一条 6 字以上的评论";
                            }
                            break;
                    }
                }
                Toast.makeText(overlay.context, hint, 0).show();
                action = (kotlin.jvm.functions.Function0) overlay.onFeed;
            }
            // Reached by both the check-in and feed branches; the check-in branch shows no toast
            // first.
            action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
