/*
 * Runs one of five actions on a JSONObject draft for DraftsActivity, picked by kind when invoked.
 * The actions are: preview its video in a player dialog, rename it, confirm deletion, or confirm
 * publishing; any other kind starts DraftSubmitTask in the activity's lifecycle scope. Dialog
 * buttons pass the same activity and draft on to DialogClickHandler or DraftDialogClickListener
 * for the follow-up work, and each call returns Unit.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.dy.app.DraftsActivity;

import org.json.JSONObject;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;

public final class DraftActionFunction extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 preview, 1 rename, 2 delete, 3 publish; every other value
     * submits.
     */
    public final int kind;

    public final DraftsActivity activity;
    public final JSONObject data;

    public DraftActionFunction(DraftsActivity activity, JSONObject data, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        JSONObject data = this.data;
        DraftsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.getClass();
                // resolveUrl gets the draft's video field, which is an empty string when absent; a
                // null result shows a toast and stops before any player is built, so nothing is
                // left to release.
                String videoUrl = ApiClient3.resolveUrl(data.optString("video"));
                if (videoUrl == null) {
                    activity.showToast("预览地址不对，刷新一下");
                    return unit;
                }
                Player exoPlayer = new ExoPlayer.Builder(activity).build();
                Checks.checkNotNullExpressionValue("build(...)", exoPlayer);
                PlayerView playerView = new PlayerView(activity);
                playerView.setBackgroundColor(-16777216);
                playerView.setPlayer(exoPlayer);
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                FrameLayout container = new FrameLayout(activity);
                container.addView(playerView, new FrameLayout.LayoutParams(-1, -1));
                dialog.setContentView(container);
                Window win = dialog.getWindow();
                if (win != null) {
                    win.setBackgroundDrawable(new ColorDrawable(-16777216));
                    // Height is 80% of the screen height, truncated: a 2400 px tall screen gives
                    // 1920 px, while width fills the screen.
                    win.setLayout(-1, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8));
                    // 8192 is FLAG_SECURE, which keeps the preview out of screenshots and screen
                    // recordings.
                    win.addFlags(8192);
                }
                // The player goes to DismissHandler as the dismiss listener, attached before show
                // so every way of closing the dialog reaches it.
                dialog.setOnDismissListener(new DismissHandler(0, exoPlayer));
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)));
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
                dialog.show();
                return unit;
            case 1:
                activity.getClass();
                String currentTitle = data.optString("title");
                Checks.checkNotNullExpressionValue("optString(...)", currentTitle);
                // The field starts with the current title (empty when the draft has none) and gets
                // maxTitleLength both in its hint and as its limit argument.
                EditText input = DraftsActivity.createEditText(activity, currentTitle,
                        "最多 " + activity.maxTitleLength + " 个字", activity.maxTitleLength);
                AlertBuilder alertBuilder2 = new AlertBuilder(activity);
                alertBuilder2.title = "修改作品名称";
                alertBuilder2.message = "改名不会延长草稿保留时间。";
                alertBuilder2.customView = input;
                // The positive slot holds the cancel label and no listener; saving is wired to the
                // negative button, whose handler receives the input field together with the
                // activity and draft.
                alertBuilder2.setPositiveButton("取消", null);
                alertBuilder2.setNegativeButton("保存", new DialogClickHandler(input, activity, data, 0));
                alertBuilder2.show();
                return unit;
            case 2:
                activity.getClass();
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                alertBuilder.title = "删除这条草稿？";
                alertBuilder.message = "删除后不能恢复。工坊「我的视频」里、手机里存的那份不受影响。";
                alertBuilder.setPositiveButton("取消", null);
                // Kind 0 of DraftDialogClickListener is the delete path; the publish dialog below
                // uses kind 1 with the same activity and draft.
                alertBuilder.setNegativeButton("删除草稿", new DraftDialogClickListener(activity, data, 0));
                alertBuilder.show();
                return unit;
            case 3:
                activity.getClass();
                LinearLayout publishBody = new LinearLayout(activity);
                publishBody.setOrientation(1);
                TextView nameView = activity.createTextView("作品名：" + data.optString("title"), 14.0f, -1);
                nameView.setPadding(0, 0, 0, activity.dpToPx(12));
                publishBody.addView(nameView);
                TextView noteView = activity.createTextView("⚠️ 发布 = 公开：任何人都能看到这段视频（提示词和参考素材不会给别人）。\n🧩 想让别人照着你的玩法做？在视频工坊把「完全自由模式」做的视频做成模板，别人用一次你都有分成。\n📋 青铜投稿要等管理员审核，白银及以上自动发布。", 12.0f, -5921358);
                noteView.setLineSpacing((float) activity.dpToPx(3), 1.0f);
                publishBody.addView(noteView);
                AlertBuilder alertBuilder3 = new AlertBuilder(activity);
                alertBuilder3.title = "发布到社区";
                alertBuilder3.customView = publishBody;
                alertBuilder3.setPositiveButton("取消", null);
                alertBuilder3.setNegativeButton("发布", new DraftDialogClickListener(activity, data, 1));
                alertBuilder3.show();
                return unit;
            default:
                activity.getClass();
                // Submission runs as a coroutine in the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed; invoke returns right away without
                // waiting for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DraftSubmitTask(data, activity, null));
                return unit;
        }
    }
}
