/*
 * Dispatches taps for ten different buttons across several screens, with kind selecting the branch
 * and host, payload and extra taking a different type in each branch. Several branches launch
 * coroutine tasks on the host activity's lifecycle scope, which ties that work to the activity's
 * lifecycle. Others dismiss a dialog before acting, or open a media URL through a VIEW intent. The
 * casts are unchecked, so the constructor arguments must match what the chosen kind expects.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import app.common.Session;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.MemberActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateDetailActivity;

import org.json.JSONObject;

import a1.g_2;
import com.dy.app.BaseActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object payload;
    public final Object extra;

    public MultiActionClickListener(Object host, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Object extra = this.extra;
        Object payload = this.payload;
        Object host = this.host;
        // Becomes 1 only in kind 0 when no login token is stored; the other branches never read
        // it.
        int tokenMissing = 0;
        String mimeType = "audio/*";
        switch (this.kind) {
            case 0:
                FeedItem videoItem = (FeedItem) payload;
                g_2.e("$p", videoItem);
                Function0 onChanged = (Function0) extra;
                g_2.e("$onChanged", onChanged);
                Context context = (Context) host;
                // If the host is not a BaseActivity the tap does nothing, because the boost task
                // needs that activity's lifecycle scope.
                BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
                if (baseActivity != null) {
                    GuardedAction guardedAction = new GuardedAction(onChanged, 0);
                    SharedPreferences sp = Session.prefs;
                    // Session.prefs must already be initialised; when it is null this branch ends
                    // by throwing.
                    if (sp == null) {
                        g_2.h("sp");
                        throw null;
                    }
                    // Boosting needs a logged-in user
                    String token = sp.getString("token", null);
                    // A missing key and an empty stored token both count as logged out.
                    if (token == null || token.length() == 0) {
                        tokenMissing = 1;
                    }
                    if (tokenMissing == 0) {
                        // The task gets the item, the activity and a GuardedAction wrapping
                        // onChanged, so the caller's callback is reached only through that
                        // wrapper.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(baseActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BoostWorkCoroutine(videoItem, baseActivity, guardedAction, null));
                        return;
                    } else {
                        Toaster.show(baseActivity, "登录后才能助力");
                        return;
                    }
                }
                return;
            case 1:
                JSONObject current = (JSONObject) payload;
                JSONObject fallback = (JSONObject) extra;
                Context leaderboardContext = (Context) host;
                g_2.b(leaderboardContext);
                String range = "new";
                // The range is "all" only when there is no current entry and a fallback exists.
                // For example, current null with fallback {..} gives "all", while both null, or
                // any non-null current, keep "new".
                if (current == null && fallback != null) {
                    range = "all";
                }
                Screens.openLeaderboard(leaderboardContext, range);
                return;
            case 2:
                String plan = (String) payload;
                String title = (String) extra;
                MemberActivity memberActivity = (MemberActivity) host;
                g_2.e("this$0", memberActivity);
                g_2.e("$plan", plan);
                g_2.e("$title", title);
                // isLoading is set before the payment task is launched, so any further tap while
                // it stays true is ignored instead of starting a second payment.
                if (!memberActivity.isLoading) {
                    memberActivity.isLoading = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(memberActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MemberPayTask(plan, memberActivity, title, null));
                    return;
                }
                return;
            case 3:
                Dialog dialog = (Dialog) host;
                g_2.e("$d", dialog);
                StudioActivity studioActivity = (StudioActivity) payload;
                g_2.e("this$0", studioActivity);
                StudioJob job = (StudioJob) extra;
                g_2.e("$j", job);
                // The chooser is dismissed before the job is applied. The preset dialog then opens
                // only when the job allows presets and none is selected yet.
                dialog.dismiss();
                studioActivity.selectJob(job);
                if (job.allowsPreset() && studioActivity.selectedPreset == null) {
                    studioActivity.showPresetDialog();
                    return;
                }
                return;
            case 4:
                SizedDialog sizedDialog = (SizedDialog) host;
                g_2.e("$d", sizedDialog);
                StudioActivity owner = (StudioActivity) payload;
                g_2.e("$c", owner);
                StudioActivity studio = (StudioActivity) extra;
                g_2.e("this$0", studio);
                sizedDialog.dismiss();
                // payload supplies the alert's context and extra is handed to DialogClickListener
                // kind 9. The clear action sits on the negative button, and the positive cancel
                // button has no listener.
                AlertBuilder alertBuilder = new AlertBuilder(owner);
                alertBuilder.title = "清空手机里保存的视频？";
                alertBuilder.message = "超过 3 天的会从历史记录里消失，找不回来了。3 天内的还会重新保存。\n\n已经发布到社区的作品不受影响。";
                alertBuilder.setNegativeButton("清空", new DialogClickListener(studio, 9, owner));
                alertBuilder.setPositiveButton("取消", null);
                alertBuilder.show();
                return;
            case 5:
                StudioActivity playerActivity = (StudioActivity) host;
                g_2.e("this$0", playerActivity);
                FrameLayout holder = (FrameLayout) payload;
                g_2.e("$holder", holder);
                StudioItem item = (StudioItem) extra;
                g_2.e("$it", item);
                playerActivity.playVideo(holder, item, true);
                return;
            case 6:
                StudioActivity wardrobeActivity = (StudioActivity) host;
                g_2.e("this$0", wardrobeActivity);
                WardrobeItem wardrobeItem = (WardrobeItem) payload;
                g_2.e("$w", wardrobeItem);
                TextView star = (TextView) extra;
                g_2.e("$star", star);
                // A new FavoriteToggler is built for each tap with the item and its star view, and
                // it runs as a coroutine on the activity's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(wardrobeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new FavoriteToggler(wardrobeItem, star, wardrobeActivity).run(cont));
                return;
            case 7:
                TemplateDetailActivity likeActivity = (TemplateDetailActivity) host;
                g_2.e("this$0", likeActivity);
                JSONObject template = (JSONObject) payload;
                g_2.e("$d", template);
                TextView like = (TextView) extra;
                g_2.e("$like", like);
                // The like update runs as a coroutine with the template object and the like view,
                // so the tap returns immediately.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(likeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateLikeUpdateContinuation(likeActivity, template, like, null));
                return;
            case 8:
                TemplateDetailActivity detailActivity = (TemplateDetailActivity) host;
                g_2.e("this$0", detailActivity);
                JSONObject media = (JSONObject) extra;
                g_2.e("$it", media);
                if (g_2.a(media.optString("kind"), "video")) {
                    mimeType = "video/*";
                }
                // payload is the media URL. A VIEW intent carrying only this data and type lets
                // the system pick the viewer app.
                detailActivity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(Uri.parse((String) payload), mimeType));
                return;
            default:
                // Does the same as kind 8, but extra is the media kind string itself instead of a
                // JSON object holding it.
                TemplateDetailActivity viewer = (TemplateDetailActivity) host;
                g_2.e("$a", viewer);
                String mediaKind = (String) extra;
                if (g_2.a(mediaKind, "video")) {
                    mimeType = "video/*";
                }
                viewer.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(Uri.parse((String) payload), mimeType));
                return;
        }
    }
}
