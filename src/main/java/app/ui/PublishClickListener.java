/*
 * Handles two publish-related taps, picked by kind. Kind 0 on MemberActivity starts
 * MemberMessageTask for the order in the JSON payload when flag is true and nothing is loading,
 * and shows a message when flag is false. Any other kind works on StudioActivity with a StudioItem
 * payload: a true flag or a too-short clip stops with a notice. Otherwise it builds a publish
 * dialog whose confirm button hands the inputs, the clip and the dialog to SubmitClickListener.
 */
package app.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dy.app.MemberActivity;
import com.dy.app.StudioActivity;

import com.dy.app.BaseActivity;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

import androidx.lifecycle.LifecycleOwnerKt;

import runtime.Checks;

import org.json.JSONObject;

public final class PublishClickListener implements View.OnClickListener {
    /**
     * 0 selects the MemberActivity branch and every other value the StudioActivity branch; payload
     * must then be a JSONObject for 0 and a StudioItem otherwise, or the casts throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * In kind 0 only true goes on to the order; in other kinds true stops with a toast and false
     * opens the dialog.
     */
    public final boolean flag;
    public final BaseActivity activity;
    public final Object payload;

    public PublishClickListener(boolean flag, BaseActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        final boolean flag = this.flag;
        final Object payload = this.payload;
        final BaseActivity owner = this.activity;
        switch (this.kind) {
            case 0:
                MemberActivity memberActivity = (MemberActivity) owner;
                Checks.checkNotNullParameter("this$0", memberActivity);
                if (flag) {
                    // optString yields an empty string, never null, when orderId is missing, so
                    // the task may receive an empty order number.
                    String orderNo = ((JSONObject) payload).optString("orderId");
                    Checks.checkNotNullExpressionValue("optString(...)", orderNo);
                    // isLoading is set before the launch, so a second tap while the task runs
                    // returns without starting another; MemberMessageTask clears it.
                    if (!memberActivity.isLoading) {
                        memberActivity.isLoading = true;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(memberActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new MemberMessageTask(null, memberActivity, orderNo));
                        return;
                    }
                    return;
                }
                memberActivity.showMessage("余额还不够，先兑一张充值卡");
                return;
            default:
                StudioActivity studioActivity = (StudioActivity) owner;
                Checks.checkNotNullParameter("this$0", studioActivity);
                StudioItem clip = (StudioItem) payload;
                Checks.checkNotNullParameter("$it", clip);
                if (flag) {
                    studioActivity.showToast("这条已经发布过了，不能重复发布");
                    return;
                }
                // Defaults of 15 seconds and 24 characters apply when publishInfo lacks these keys.
                int minDanceSec = studioActivity.publishInfo.optInt("minSec", 15);
                int titleMax = studioActivity.publishInfo.optInt("titleMax", 24);
                JSONObject clipParams = clip.params;
                int duration = 0;
                // duration stays 0 when the clip has no params or no duration key.
                if (clipParams != null) {
                    duration = clipParams.optInt("duration");
                }
                // Clips shorter than the community minimum cannot be published
                if (1 <= duration && duration < minDanceSec) {
                    // The lower bound of 1 lets an unknown duration of 0 through: with minSec 15,
                    // a 10 s clip stops here, while 0 s and 15 s clips reach the dialog.
                    AlertBuilder alertBuilder = new AlertBuilder(studioActivity);
                    alertBuilder.title = "这条发不了";
                    StringBuilder append = new StringBuilder().append("社区只收 ")
                            .append(minDanceSec)
                            .append(" 秒及以上的视频，这条是 ")
                            .append(duration)
                            .append(" 秒。\n\n下次做的时候时长选 ")
                            .append(minDanceSec)
                            .append(" 秒或更长，就能发布了。");
                    alertBuilder.setMessage(append.toString());
                    // There is a single button with no listener, and the method returns without
                    // building the publish dialog.
                    alertBuilder.setNegativeButton("知道了", null);
                    alertBuilder.show();
                    return;
                }
                LinearLayout body = new LinearLayout(studioActivity);
                body.setOrientation(1);
                body.setPadding(studioActivity.dp(22), studioActivity.dp(24), studioActivity.dp(22), studioActivity.dp(20));
                body.setBackground(StudioDialogs.createRoundedBackground(studioActivity, -15000542, 24, true));
                TextView titleView = StudioDialogs.createLabelTextView(studioActivity, "发布到社区", 19.0f);
                titleView.setTypeface(titleView.getTypeface(), 1);
                body.addView(titleView);

                LinearLayout bodyContent = new LinearLayout(studioActivity);
                bodyContent.setOrientation(1);
                // The nickname label and field start GONE and take no space; this method never
                // shows them, but both references go to SubmitClickListener.
                final TextView tvRenameHint = StudioActivity.createSectionLabel(studioActivity, studioActivity, "社区昵称（作品会用这个名字展示，不能重名）");
                tvRenameHint.setVisibility(View.GONE);
                final EditText etRename = StudioActivity.createInputField(studioActivity, studioActivity, "起一个昵称", 16);
                etRename.setVisibility(View.GONE);
                bodyContent.addView(tvRenameHint);
                bodyContent.addView(etRename);
                bodyContent.addView(StudioActivity.createSectionLabel(studioActivity, studioActivity, "作品名称（最多 " + titleMax + " 个字）"));
                // titleMax sets both the hint text and the field's length argument, and the
                // prefill is cut to the same count: with titleMax 24, a 30-character clip title
                // loads as its first 24 characters.
                final EditText titleInput = StudioActivity.createInputField(studioActivity, studioActivity, "给这条视频起个名字", titleMax);
                titleInput.setText(StringsKt.take(clip.title, titleMax));
                bodyContent.addView(titleInput);
                TextView noteView = StudioDialogs.createLabelTextView(studioActivity, "⚠️ 发布 = 公开：任何人都能看到这段视频。提示词和参考素材不会给别人。\n🧩 想让别人照着你的玩法做？「完全自由模式」做的视频可以点「做成模板」，别人用一次你都有分成。\n📋 青铜投稿要等管理员审核，白银及以上自动发布。", 12.0f);
                noteView.setTextColor(-5921358);
                noteView.setLineSpacing(studioActivity.dp(3), 1.0f);
                noteView.setPadding(0, studioActivity.dp(16), 0, 0);
                bodyContent.addView(noteView);
                // The error line is empty and GONE at first; SubmitClickListener gets it as its
                // first argument.
                final TextView errorView = StudioDialogs.createLabelTextView(studioActivity, "", 13.0f);
                errorView.setTextColor(-119723);
                errorView.setVisibility(View.GONE);
                errorView.setPadding(0, studioActivity.dp(12), 0, 0);
                bodyContent.addView(errorView);

                ScrollView scrollView = new ScrollView(studioActivity);
                scrollView.addView(bodyContent);
                // Height 0 with weight 1 makes the scroll area take whatever the title and button
                // row leave, so the buttons stay visible when the content is long.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                lp.topMargin = studioActivity.dp(8);
                body.addView(scrollView, lp);

                TextView cancelBtn = StudioDialogs.createLabelTextView(studioActivity, "取消", 14.0f);
                cancelBtn.setGravity(17);
                cancelBtn.setMinHeight(studioActivity.dp(48));
                // Each ripple uses the rounded shape as content and a white rounded shape as its
                // mask, so the ripple stays inside the rounded corners.
                cancelBtn.setBackground(new RippleDrawable(
                        ColorStateList.valueOf(822083583),
                        StudioDialogs.createRoundedBackground(studioActivity, -13947851, 14, false),
                        StudioDialogs.createRoundedBackground(studioActivity, -1, 14, false)));
                cancelBtn.setTypeface(cancelBtn.getTypeface(), 1);
                TextView confirmBtn = StudioDialogs.createLabelTextView(studioActivity, "发布", 14.0f);
                confirmBtn.setGravity(17);
                confirmBtn.setMinHeight(studioActivity.dp(48));
                confirmBtn.setBackground(new RippleDrawable(
                        ColorStateList.valueOf(822083583),
                        StudioDialogs.createRoundedBackground(studioActivity, -119723, 14, false),
                        StudioDialogs.createRoundedBackground(studioActivity, -1, 14, false)));
                confirmBtn.setTypeface(confirmBtn.getTypeface(), 1);
                LinearLayout btnRow = new LinearLayout(studioActivity);
                // Both buttons have width 0 and weight 1, so they split the row evenly after the
                // 10 dp start margin on the confirm button.
                btnRow.addView(cancelBtn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                lp2.setMarginStart(studioActivity.dp(10));
                btnRow.addView(confirmBtn, lp2);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
                lp3.topMargin = studioActivity.dp(18);
                body.addView(btnRow, lp3);

                final Dialog dialog = new Dialog(studioActivity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(body);
                // Touches outside do not close the dialog; the cancel button and the back key
                // still can.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The transparent window background lets the rounded body background show at
                    // its corners.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // Width is the smaller of 380 dp and the screen width minus 32 dp, so a 360 dp
                    // wide screen gives 328 dp; height is 80% of the screen height.
                    window.setLayout(
                            Math.min(studioActivity.dp(380), studioActivity.getResources().getDisplayMetrics().widthPixels - studioActivity.dp(32)),
                            (int) (studioActivity.getResources().getDisplayMetrics().heightPixels * 0.8));
                    // Flag 2 is FLAG_DIM_BEHIND, which applies the 0.65 dim. Mode 16 is
                    // SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard and the
                    // scroll area shrinks. Flag 8192 is FLAG_SECURE.
                    window.setDimAmount(0.65f);
                    window.addFlags(2);
                    window.setSoftInputMode(16);
                    window.addFlags(8192);
                }
                cancelBtn.setOnClickListener(new DismissClickListener(dialog, 0));
                // SubmitClickListener receives every field and view built here, plus the clip, the
                // dialog and studioActivity in two positions.
                confirmBtn.setOnClickListener(new SubmitClickListener(errorView, titleInput, etRename, confirmBtn, studioActivity, clip, dialog, studioActivity, tvRenameHint));
                dialog.show();
                return;
        }
    }
}
