/*
 * One dialog click listener shared by several screens. The kind code fixed at construction selects
 * what a click does, and the payload carries what that action needs, cast to the type the kind
 * expects. Depending on kind, a click runs a callback, opens another screen, shows a dialog, runs
 * the option chosen from a list, or switches the template center's view.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dy.app.MemberActivity;
import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateCenterActivity;

import java.util.List;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public DialogClickHandler2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object payload = this.payload;
        // A payload of the wrong type for its kind fails with ClassCastException at the cast.
        switch (kind) {
            case 0:
                kotlin.jvm.functions.Function0 save = (kotlin.jvm.functions.Function0) payload;
                a1.g_2.e("$save", save);
                save.invoke();
                return;
            case 1:
                SeriesActivity seriesActivity = (SeriesActivity) payload;
                a1.g_2.e("this$0", seriesActivity);
                seriesActivity.startActivity(new Intent(seriesActivity, MemberActivity.class));
                return;
            case 2:
                Dialog dialog = (Dialog) payload;
                a1.g_2.e("$dialog", dialog);
                dialog.show();
                return;
            case 3:
                // Each list entry is a Pair whose second element is the callback, and which is the
                // tapped item's position, so the list must follow the order of the shown options.
                List options = (List) payload;
                a1.g_2.e("$opts", options);
                ((kotlin.jvm.functions.Function0) ((kotlin.Pair) options.get(which)).getSecond()).invoke();
                return;
            case 4:
                TemplateCenterActivity templateCenterActivity = (TemplateCenterActivity) payload;
                a1.g_2.e("this$0", templateCenterActivity);
                // Item 0 shows the user's own templates and item 1 the unlocked ones; any other
                // item opens a help dialog and returns without rebuilding the filter bar or
                // reloading.
                if (which != 0) {
                    if (which != 1) {
                        AlertBuilder alertDialogBuilder = new AlertBuilder(templateCenterActivity);
                        alertDialogBuilder.title = "怎么做模板";
                        alertDialogBuilder.message = "在视频工坊用「完全自由模式」或「视频换头」做一条视频，出片之后点「🧩 做成模板」。\n\n每份素材选好：使用者必须换 / 可以换 / 固定用你的，以及要不要给解锁者看原文件。\n\n别人解锁你的模板，积分全额给你；别人用你的模板做的作品拿了每日奖励、周榜奖金，分你 30%。\n\n要求：有效会员 + 社区段位黄金及以上。";
                        alertDialogBuilder.setNegativeButton("知道了", null);
                        alertDialogBuilder.show();
                        return;
                    }
                    templateCenterActivity.mode = "unl";
                } else {
                    templateCenterActivity.mode = "mine";
                }
                templateCenterActivity.buildFilterBar();
                templateCenterActivity.reload();
                return;
            default:
                // Any kind above 4 opens the template center with the tplMode extra set to "mine".
                Context context = (BaseActivity) payload;
                a1.g_2.e("c", context);
                context.startActivity(new Intent(context, TemplateCenterActivity.class).putExtra("tplMode", "mine"));
                return;
        }
    }
}
