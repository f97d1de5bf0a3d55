/*
 * Builds a contest screen entirely in code: a fixed header row above one scrolling body that shows
 * either one contest's detail page or the list of all contests. onCreate builds the views and
 * starts with loadDetail when an "id" extra is present, otherwise with loadList. Each load method
 * sets mode, updates the header, raises requestSeq and launches a coroutine task in the lifecycle
 * scope, passing it the new sequence number and the activity. The static helpers renderDetail,
 * buildContestCard and handleLoadError take the activity and fill or replace the shared
 * bodyLayout. goBack reads mode, contestId and backPending to decide whether back returns to the
 * detail page, returns to the list, or finishes.
 */
package com.dy.app;

import app.util.ViewFinder;

import app.ui.PhotoHelper;

import app.ui.BackPressHandler;
import app.ui.ContestClickListener;
import app.ui.ContestClickListener2;
import app.ui.ContestDetailTask;
import app.ui.ContestListTask;
import app.ui.ContestListener;
import app.ui.ActionClickListener4;
import app.ui.CallbackLambda2;
import app.ui.ApiException;
import app.ui.ExposureTracker;
import app.ui.ImageLoader;
import app.ui.RankBadges;
import app.ui.StudioDialogs;

import androidx.core.view.ViewCompat;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.MapsKt;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.ranges.IntProgression;

import androidx.activity.result.ActivityResultLauncher;

import kotlinx.coroutines.BuildersKt;


import kotlin.Pair;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import app.common.Session;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ContestActivity extends BaseActivity {
    public static final int NONE;

    public LinearLayout headerRow;
    public TextView titleView;
    public TextView allButton;
    public LinearLayout bodyLayout;
    public ScrollView scrollView;

    /**
     * Empty means no contest was passed in; onCreate then opens the list, and goBack's first
     * branch requires this to be non-empty.
     */
    public String contestId = "";
    /**
     * Holds "detail" or "list"; loadDetail and loadList set it before anything else, and goBack
     * reads it to choose where back leads.
     */
    public String mode = "detail";
    /**
     * Sort key compared with "hot" and "new" in renderDetail to mark the selected sort button and
     * to decide whether rows get a rank column.
     */
    public String sortKey = "hot";
    /**
     * loadDetail compares this object's "id" with contestId; a null value counts as a different
     * contest, so the loading placeholder shows.
     */
    public JSONObject contestJson;
    /**
     * Pre-incremented by each load and the new value handed to the launched task, so each request
     * carries a higher number than any earlier one.
     */
    public int requestSeq;
    /**
     * Read by goBack: when set, the middle branch clears it and loads the list, and the first
     * branch is skipped so the activity finishes instead.
     */
    public boolean backPending;

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires; results go to a ContestListener.
     */
    public final ActivityResultLauncher pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContestListener(this));

    static {
        NONE = 0;
    }

    /**
     * Builds every label: no extra font padding, start gravity, the given color, and bold applied
     * on top of the view's current typeface only when requested.
     */
    public final TextView createLabel(CharSequence text, float size, int color, boolean bold) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(-1);
        textView.setIncludeFontPadding(false);
        textView.setGravity(16);
        textView.setTextColor(color);
        if (bold) textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setGravity(8388611);
        return textView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra becomes an empty string, so later length checks on contestId never meet
        // null.
        String intentId = getIntent().getStringExtra("id");
        contestId = intentId == null ? "" : intentId;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(1);
        layout.setBackgroundColor(getColor(R.color.bg));

        LinearLayout head = new LinearLayout(this);
        head.setGravity(16);
        head.setPadding(dp(8), dp(4), dp(12), dp(4));
        // The field is assigned before the title is added, because the title is added through
        // headerRow rather than through the local variable.
        headerRow = head;

        // Mask 12 sets both bits, so this back arrow is white and regular weight whatever color
        // and bold are passed.
        TextView backBtn = newText(this, "‹", 28.0F, 0, false, 12);
        backBtn.setGravity(17);
        backBtn.setMinWidth(dp(44));
        backBtn.setMinHeight(dp(44));
        backBtn.setContentDescription("返回");
        backBtn.setOnClickListener(new ContestClickListener(this, 0));
        head.addView(backBtn);

        // Mask 4 alone forces white but keeps bold, so the title is white and bold.
        TextView title = newText(this, "主题大赛", 17.0F, 0, true, 4);
        titleView = title;
        // Zero width with weight 1 lets the title take all free space and pushes the "全部主题" button
        // to the right end.
        headerRow.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));

        // Mask 8 alone keeps the given color but forces regular weight.
        TextView all = newText(this, "全部主题 ›", 13.0F, -5921358, false, 8);
        all.setGravity(17);
        all.setMinHeight(dp(44));
        all.setPadding(dp(10), 0, dp(4), 0);
        all.setOnClickListener(new ContestClickListener(this, 1));
        allButton = all;
        headerRow.addView(all);

        layout.addView(headerRow);

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(1);
        // The large bottom padding leaves room below the last row when scrolled to the end.
        body.setPadding(dp(14), dp(4), dp(14), dp(40));
        bodyLayout = body;

        ScrollView scroll = new ScrollView(this);
        scroll.addView(bodyLayout);
        // fillViewport stretches the body to the viewport height, so a short body such as one
        // placeholder still fills the screen.
        scroll.setFillViewport(true);
        scrollView = scroll;

        // Zero height with weight 1 makes the scroll view take all the height left under the
        // header.
        layout.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        setContentView(layout);
        // Window insets for the root layout are handled by a ContestListener tied to this
        // activity.
        ViewCompat.setOnApplyWindowInsetsListener(layout, new ContestListener(this));

        // The callback is bound to this activity's lifecycle, so it is only active while the
        // activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));

        // Exactly one initial load runs: the detail page when an id was supplied, otherwise the
        // contest list.
        if (contestId.length() == 0) loadList();
        else loadDetail();
    }

    /**
     * Three outcomes depend on mode, contestId and backPending; the middle branch clears
     * backPending before calling loadList, so it cannot run twice in a row unless the flag is set
     * again, and every other case finishes the activity.
     */
    public final void goBack() {
        if (a1.g_2.a(mode, "list") && contestId.length() > 0 && !backPending) loadDetail();
        else if (a1.g_2.a(mode, "detail") && backPending) {
            backPending = false;
            loadList();
        } else finish();
    }

    /**
     * Layers a frame from back to front: a diagonal gradient, an optional center-cropped cover, a
     * vertical gradient overlay starting transparent at the top, and a text column pinned to the
     * bottom. The caller sets the height in pixels and the title size.
     */
    public final FrameLayout buildBanner(JSONObject contestData, int bannerHeightPx, float titleTextSizeDp, String extraInfo) {
        FrameLayout frame = new FrameLayout(this);
        frame.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-12965360, -15068128}));

        String cover = contestData.optString("cover");
        if (cover.length() > 0) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(img, cover, LifecycleOwnerKt.getLifecycleScope(this));
            frame.addView(img, new FrameLayout.LayoutParams(-1, -1));
        }

        View overlay = new View(this);
        overlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, -872415232}));
        frame.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

        // isLive only chooses the status line's color; the status text itself comes from the
        // switch below.
        boolean isLive = a1.g_2.a(contestData.optString("state"), "live");
        LinearLayout textContainer = new LinearLayout(this);
        textContainer.setOrientation(1);
        textContainer.setPadding(dp(14), dp(10), dp(14), dp(12));

        // An empty extraInfo adds no top line; buildContestCard always passes an empty string,
        // renderDetail passes the edition and preview text.
        if (extraInfo.length() > 0) {
            textContainer.addView(createLabel(extraInfo, 12.0F, -11930, true));
        }

        String cTitle = contestData.optString("title");
        TextView title = newText(this, cTitle, titleTextSizeDp, 0, true, 4);
        title.setPadding(0, dp(2), 0, dp(4));
        textContainer.addView(title);

        // This default stays for any state other than live, ended or settled, including a missing
        // state.
        String statusText = "未开始";
        String stateKey = contestData.optString("state");
        if (stateKey != null) {
            switch (stateKey) {
                case "live":
                    long endAt = contestData.optLong("endAt");
                    long now = System.currentTimeMillis();
                    // Remaining time is clamped at zero. Example: 90,061,000 ms gives 1 day and
                    // 3,661,000 ms left over, which is 1 hour, so "1 天 1 小时"; 7,500,000 ms gives 0
                    // days, 2 hours and 5 minutes, so "2 小时 5 分".
                    long diff = Math.max(0L, endAt - now);
                    long days = diff / 86400000L;
                    long remH = (diff % 86400000L) / 3600000L;
                    long remM = (diff % 3600000L) / 60000L;

                    String timeLeft;
                    if (days > 0L) {
                        timeLeft = days + " 天 " + remH + " 小时";
                    } else if (remH > 0L) {
                        timeLeft = remH + " 小时 " + remM + " 分";
                    } else {
                        // Under one minute, or past endAt, still shows "1 分钟" because of the lower
                        // bound of 1.
                        timeLeft = Math.max(1L, remM) + " 分钟";
                    }
                    statusText = "进行中 · 还剩 " + timeLeft;
                    break;
                case "ended":
                    statusText = "已结束 · 评奖中";
                    break;
                case "settled":
                    statusText = "已结束 · 已发奖";
                    break;
            }
        }
        textContainer.addView(newText(this, statusText, 12.0F, isLive ? -8462172 : -3552042, false, 8));

        // Gravity 80 is bottom, so the text column sits at the lower edge over the darker end of
        // the overlay.
        frame.addView(textContainer, new FrameLayout.LayoutParams(-1, -2, 80));

        // LinearLayout params because both callers add the banner to a vertical LinearLayout (the
        // card or the body).
        frame.setLayoutParams(new LinearLayout.LayoutParams(-1, bannerHeightPx));
        return frame;
    }

    /**
     * Multiplies by screen density and truncates toward zero; for example 14 at density 2.75 gives
     * 38.5, stored as 38.
     */
    public final int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    /**
     * Centered message with large vertical padding, used for loading, error and empty-list states
     * in the body.
     */
    public final TextView buildPlaceholder(String text) {
        TextView placeholder = newText(this, text, 14.0F, -5789001, false, 8);
        placeholder.setGravity(17);
        placeholder.setPadding(dp(24), dp(60), dp(24), dp(60));
        placeholder.setLineSpacing((float) dp(4), 1.0F);
        return placeholder;
    }

    public final void loadDetail() {
        mode = "detail";
        TextView titleTextView = titleView;
        titleTextView.setText("主题大赛");

        View allBtnView = allButton;
        // Visibility 0 is VISIBLE; loadList hides the same button.
        allBtnView.setVisibility(0);

        JSONObject currentJson = contestJson;
        String currentId = currentJson != null ? currentJson.optString("id") : null;
        // Only show the loading placeholder when a different contest is being loaded
        if (!a1.g_2.a(currentId, contestId)) {
            // A null contestJson gives a null currentId, which never matches the id string, so the
            // first detail load always shows this placeholder; reloading the same contest keeps
            // the old content on screen instead.
            LinearLayout currentBodyLayout = bodyLayout;
            currentBodyLayout.removeAllViews();
            LinearLayout targetBodyLayout = bodyLayout;
            targetBodyLayout.addView(buildPlaceholder("加载中…"));
        }
        // The incremented value is captured before launch, so this task's number is the field's
        // current value at the moment it starts.
        final int mySeq = ++requestSeq;
        // Launched in the lifecycle scope, so the task is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContestDetailTask(mySeq, null, this));
    }

    /**
     * Unlike loadDetail, always clears the body, hides the "全部主题" button (visibility 8 is GONE)
     * and scrolls to the top before loading.
     */
    public final void loadList() {
        mode = "list";
        TextView titleTextView = titleView;
        titleTextView.setText("全部主题");

        View allBtnView = allButton;
        allBtnView.setVisibility(8);

        bodyLayout.removeAllViews();
        bodyLayout.addView(buildPlaceholder("加载中…"));

        scrollView.scrollTo(0, 0);

        final int mySeq = ++requestSeq;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContestListTask(mySeq, null, this));
    }

    /**
     * Rounded, full-width card with a top margin, used for the ended-contest message and the
     * user's own submissions.
     */
    public final TextView buildNotice(String text) {
        TextView notice = newText(this, text, 13.0F, -3552042, false, 8);
        notice.setLineSpacing((float) dp(3), 1.0F);
        notice.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(-15263971);
        bgDrawable.setCornerRadius(StudioDialogs.dpToPx(this, 12));
        notice.setBackground(bgDrawable);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(12);
        notice.setLayoutParams(lp);
        return notice;
    }

    /**
     * An empty pid is ignored; otherwise feedQ joins contestId and the second argument with a
     * colon, for example contestId "12" and "abc" give "12:abc".
     */
    public final void openPlayback(String pid, String optString) {
        if (pid.length() == 0) return;
        Intent intent = new Intent(this, PlaybackActivity.class)
                .putExtra("feedSrc", "contest")
                .putExtra("feedQ", contestId + ":" + optString)
                .putExtra("feedPid", pid);
        startActivity(intent);
    }

    // Mask bit 4 falls back to white text, bit 8 to a regular weight.
    public static TextView newText(ContestActivity contestActivity, CharSequence charSequence, float size, int color, boolean bold, int mask) {
        // Example: newText(a, "‹", 28, 0, false, 12) yields white regular text because both bits
        // are set; mask 8 alone keeps the passed color.
        int resolvedColor = (mask & 4) != 0 ? -1 : color;
        boolean resolvedBold = (mask & 8) != 0 ? false : bold;
        return contestActivity.createLabel(charSequence, size, resolvedColor, resolvedBold);
    }

    public static final void handleLoadError(ContestActivity activity, Exception e) {
        // An invalid session signs the user out and closes the screen
        if (e instanceof ApiException && ((ApiException) e).isTokenInvalid()) {
            ExposureTracker.reset();
            // Besides resetting ExposureTracker, every entry in Session.prefs is cleared through its editor
            // before the screen closes.
            Session.prefs.edit().clear().apply();
            activity.finish();
            return;
        }
        // Any other ApiException shows its own message, or "加载失败" when it has none; every non-API
        // exception shows the generic network message.
        String msg;
        if (e instanceof ApiException) {
            msg = e.getMessage();
            if (msg == null) msg = "加载失败";
        } else {
            msg = "网络开小差了";
        }

        // The error replaces all body content with one placeholder; mode is left unchanged, so
        // back behaves as it did before the failure.
        LinearLayout currentBodyLayout = activity.bodyLayout;
        currentBodyLayout.removeAllViews();
        LinearLayout targetBodyLayout = activity.bodyLayout;
        targetBodyLayout.addView(activity.buildPlaceholder(msg));
    }

    /**
     * One list entry: a rounded card clipped to its outline so the banner follows the corners,
     * focusable and clickable through ContestClickListener2 with the contest data and index 2.
     */
    public static final LinearLayout buildContestCard(ContestActivity activity, JSONObject contestData) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(1);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(-15263971);
        float density = activity.getResources().getDisplayMetrics().density;
        // The 16 dp radius is computed and truncated inline the same way dp does.
        bgDrawable.setCornerRadius((int) (density * 16.0F));
        card.setBackground(bgDrawable);
        card.setClipToOutline(true);
        card.setFocusable(true);
        card.setOnClickListener(new ContestClickListener2(activity, contestData, 2));

        // A 120 dp banner with a 15-size title and no extra top line.
        FrameLayout banner = activity.buildBanner(contestData, activity.dp(120), 15.0F, "");
        card.addView(banner);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(1);
        content.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(12));

        LinearLayout metaRow = new LinearLayout(activity);
        // Example: id "5" gives "第 5 届 · " followed by the formatted start and end dates joined by
        // a dash.
        TextView metaLeft = newText(activity,
                "第 " + contestData.optString("id") + " 届 · " + ViewFinder.formatDate(contestData.optLong("startAt")) + "–" + ViewFinder.formatDate(contestData.optLong("endAt")),
                12.0F, -5921358, false, 8);
        metaRow.addView(metaLeft, new LinearLayout.LayoutParams(0, -2, 1.0F));

        TextView metaRight = newText(activity,
                "参赛 " + contestData.optInt("entries") + " 个 · 助力 " + PhotoHelper.formatCount(contestData.optInt("boostTotal")) + " 积分",
                12.0F, -5921358, false, 8);
        metaRow.addView(metaRight);
        content.addView(metaRow);

        String intro = contestData.optString("intro");
        // The intro appears only when non-empty, capped at two lines with an ellipsis.
        if (intro.length() > 0) {
            String introText = contestData.optString("intro");
            TextView introView = newText(activity, introText, 13.0F, -3552042, false, 8);
            introView.setMaxLines(2);
            introView.setEllipsize(TextUtils.TruncateAt.END);
            introView.setPadding(0, activity.dp(6), 0, 0);
            content.addView(introView);
        }

        JSONObject champ = contestData.optJSONObject("champion");
        if (champ != null) {
            // The champion is labelled "冠军" when the state check against "settled" passes,
            // otherwise "暂列第一".
            String status = a1.g_2.a(contestData.optString("state"), "settled") ? "冠军" : "暂列第一";
            String champNick = champ.optString("nick");
            String champTitle = champ.optString("title");
            String champText = "🥇 " + status + " @" + champNick + "《" + champTitle + "》";
            TextView champView = newText(activity, champText, 13.0F, -11930, false, 8);
            champView.setPadding(0, activity.dp(6), 0, 0);
            champView.setMaxLines(1);
            champView.setEllipsize(TextUtils.TruncateAt.END);
            content.addView(champView);
        }

        card.addView(content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        // The bottom margin separates consecutive cards in the list.
        lp.bottomMargin = activity.dp(12);
        card.setLayoutParams(lp);
        return card;
    }

    /**
     * Rebuilds the whole detail body in a fixed order: banner, intro, rule tags, winners or prize
     * table, submit button or ended notice, the user's submissions, sort buttons with the heat
     * formula, and finally the ranked rows.
     */
    public static final void renderDetail(ContestActivity activity, JSONObject contestData) {
        activity.bodyLayout.removeAllViews();

        String state = contestData.optString("state");
        boolean isLive = a1.g_2.a(state, "live");

        String prefix = "第 " + contestData.optString("id") + " 届主题大赛";
        // The preview flag appends a note to the banner's top line.
        String suffix = contestData.optBoolean("preview") ? " · 预览（只有管理员看得到）" : "";
        View banner = activity.buildBanner(contestData, activity.dp(170), 22.0F, prefix + suffix);
        // Clipping to the outline keeps the cover image inside the rounded background set next,
        // which replaces the gradient buildBanner put on the frame.
        banner.setClipToOutline(true);

        GradientDrawable walletBg = new GradientDrawable();
        walletBg.setColor(-14016496);
        walletBg.setCornerRadius(StudioDialogs.dpToPx(activity, 16));
        banner.setBackground(walletBg);

        activity.bodyLayout.addView(banner);

        String intro = contestData.optString("intro");
        if (intro.length() > 0) {
            String introContent = contestData.optString("intro");
            TextView introView = newText(activity, introContent, 14.0F, -2302234, false, 8);
            introView.setLineSpacing((float) activity.dp(3), 1.0F);
            introView.setPadding(activity.dp(2), activity.dp(12), activity.dp(2), 0);
            activity.bodyLayout.addView(introView);
        }

        // Example: minDur 15 and maxDur 60 give "15～60 秒".
        String durText = contestData.optInt("minDur") + "～" + contestData.optInt("maxDur") + " 秒";
        String entryLimit = "每人最多投 " + contestData.optInt("maxEntries") + " 个";
        String timeRange = ViewFinder.formatDate(contestData.optLong("startAt")) + "–" + ViewFinder.formatDate(contestData.optLong("endAt"));

        List<String> honorTags = CollectionsKt.listOf(new String[]{
                durText, "必须原创", "符合主题", entryLimit, timeRange
        });

        HonorStrip honorStrip = new HonorStrip(activity, null);
        LinearLayout.LayoutParams stripParams = new LinearLayout.LayoutParams(-1, -2);
        stripParams.topMargin = activity.dp(10);
        // The strip is attached to the body first and the tags are added to it afterwards in list
        // order.
        activity.bodyLayout.addView(honorStrip, stripParams);

        for (String tag : honorTags) {
            TextView tagView = newText(activity, tag, 12.0F, -3552042, false, 8);
            tagView.setGravity(17);
            tagView.setPadding(activity.dp(9), 0, activity.dp(9), 0);
            tagView.setIncludeFontPadding(false);

            GradientDrawable tagBg = new GradientDrawable();
            tagBg.setColor(-14803162);
            tagBg.setCornerRadius(StudioDialogs.dpToPx(activity, 12));
            tagView.setBackground(tagBg);

            honorStrip.addView(tagView);
        }

        // Missing arrays are replaced by empty ones here and below, so the length checks need no
        // null handling.
        JSONArray winnersArray = contestData.optJSONArray("winners");
        if (winnersArray == null) {
            winnersArray = new JSONArray();
        }

        // Winners are listed only for a settled contest with at least one winner; any other case
        // shows the prize breakdown instead.
        if (a1.g_2.a(contestData.optString("state"), "settled") && winnersArray.length() > 0) {
            LinearLayout winnersContainer = new LinearLayout(activity);
            winnersContainer.setOrientation(1);
            winnersContainer.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(6));

            GradientDrawable winnersBg = new GradientDrawable();
            winnersBg.setColor(-14541808);
            winnersBg.setCornerRadius(StudioDialogs.dpToPx(activity, 14));
            winnersContainer.setBackground(winnersBg);

            TextView winnersTitle = activity.createLabel("获奖作品", 14.0F, -11930, true);
            winnersTitle.setPadding(0, 0, 0, activity.dp(4));
            winnersContainer.addView(winnersTitle);

            // At most three winners are shown; null entries are skipped without taking a slot from
            // later ones, so fewer may appear.
            int maxItems = Math.min(3, winnersArray.length());
            for (int i = 0; i < maxItems; i++) {
                JSONObject winnerObj = winnersArray.optJSONObject(i);
                if (winnerObj == null) continue;

                // Falls back to the plain position number when the badge helper returns an empty
                // string.
                String emoji = RankBadges.rankEmoji(winnerObj.optInt("pos"));
                if (emoji.length() == 0) {
                    emoji = String.valueOf(winnerObj.optInt("pos"));
                }
                String wTitle = winnerObj.optString("title");
                String wNick = winnerObj.optString("nick");
                int wPrize = winnerObj.optInt("prize");

                String winnerText = emoji + "  《" + wTitle + "》 @" + wNick + "  +" + wPrize + " 积分";
                TextView winnerView = newText(activity, winnerText, 14.0F, 0, false, 12);
                winnerView.setMinHeight(activity.dp(40));
                winnerView.setGravity(16);
                winnerView.setMaxLines(1);
                winnerView.setEllipsize(TextUtils.TruncateAt.END);
                winnerView.setOnClickListener(new ContestClickListener2(activity, winnerObj, 0));
                winnersContainer.addView(winnerView);
            }

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
            containerParams.topMargin = activity.dp(12);
            activity.bodyLayout.addView(winnersContainer, containerParams);

        } else {
            SpannableStringBuilder prizeText = new SpannableStringBuilder();
            prizeText.append("奖励  ", new StyleSpan(Typeface.BOLD), 0);
            // The color span is set over the text present at this point, which is only the bold
            // header.
            prizeText.setSpan(new ForegroundColorSpan(-11930), 0, prizeText.length(), 0);

            JSONArray prizesArray = contestData.optJSONArray("prizes");
            if (prizesArray == null) prizesArray = new JSONArray();

            // Prizes for places 4 and below
            IntProgression range = RangesKt.until(3, prizesArray.length());
            List<Integer> bottomPrizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator<Integer> iterator = range.iterator();
            while (iterator.hasNext()) {
                int idx = iterator.next();
                bottomPrizes.add(prizesArray.optInt(idx));
            }

            String bottomPrizeText;
            if (bottomPrizes.isEmpty()) {
                // With no lower prizes the joined text is empty, leaving just the range label.
                bottomPrizeText = "第 4～10 名 " + CollectionsKt.joinToString(bottomPrizes, " / ", "", "", -1, "...", null);
            } else {
                boolean allEqual = true;
                int firstVal = bottomPrizes.get(0);
                for (int val : bottomPrizes) {
                    if (val != firstVal) {
                        allEqual = false;
                        break;
                    }
                }
                bottomPrizeText = allEqual
                        ? "第 4～10 名各 " + bottomPrizes.get(0)
                        : "第 4～10 名 " + CollectionsKt.joinToString(bottomPrizes, " / ", "", "", -1, "...", null);
            }

            // Missing first, second or third entries read as 0 through optInt.
            String mainPrizeText = "第 1 名 " + prizesArray.optInt(0) + " 积分 · 第 2 名 " + prizesArray.optInt(1) + " · 第 3 名 " + prizesArray.optInt(2)
                    + " · " + bottomPrizeText;

            prizeText.append(mainPrizeText);

            String trophy = "\n前三颁发大赛勋章，前十另加创作分";
            prizeText.append(trophy);

            TextView prizeView = newText(activity, prizeText, 13.0F, -2302234, false, 8);
            prizeView.setLineSpacing((float) activity.dp(3), 1.0F);
            prizeView.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));

            GradientDrawable prizeBg = new GradientDrawable();
            prizeBg.setColor(-14541808);
            prizeBg.setCornerRadius(StudioDialogs.dpToPx(activity, 14));
            prizeView.setBackground(prizeBg);

            LinearLayout.LayoutParams prizeParams = new LinearLayout.LayoutParams(-1, -2);
            prizeParams.topMargin = activity.dp(12);
            activity.bodyLayout.addView(prizeView, prizeParams);
        }

        // The submit button is enabled only while myLeft is positive; otherwise it shows the cap
        // from maxEntries on a flat background.
        int myLeft = contestData.optInt("myLeft");
        if (isLive) {
            TextView submitBtn = activity.createLabel(myLeft > 0 ? "我要投稿" : "你已经投满 " + contestData.optInt("maxEntries") + " 个了",
                    16.0F, myLeft > 0 ? -12966656 : -5921358, true);
            submitBtn.setGravity(17);
            submitBtn.setEnabled(myLeft > 0);

            GradientDrawable btnBg;
            if (myLeft > 0) {
                btnBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-11930, -1530566});
                btnBg.setCornerRadius(activity.dp(24));
            } else {
                btnBg = new GradientDrawable();
                btnBg.setColor(-14539989);
                btnBg.setCornerRadius(StudioDialogs.dpToPx(activity, 24));
            }
            submitBtn.setBackground(btnBg);
            submitBtn.setOnClickListener(new ContestClickListener2(activity, contestData, 1));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-1, activity.dp(48));
            btnParams.topMargin = activity.dp(14);
            activity.bodyLayout.addView(submitBtn, btnParams);

        } else if (a1.g_2.a(contestData.optString("state"), "ended")) {
            activity.bodyLayout.addView(activity.buildNotice("这一届已经结束，名次已冻结，正在核对助力、准备发奖。"));
        }

        JSONArray mineArray = contestData.optJSONArray("mine");
        if (mineArray == null) mineArray = new JSONArray();

        if (mineArray.length() > 0) {
            // Status keys mapped to display words, handed to CallbackLambda2 to format each
            // submission.
            Map<String, String> statusLabels = MapsKt.mapOf(
                    new Pair("pending", "审核中"),
                    new Pair("live", "已通过"),
                    new Pair("rejected", "没通过"),
                    new Pair("down", "已下架"),
                    new Pair("gone", "已删除")
            );

            IntProgression mineRange = RangesKt.until(0, mineArray.length());
            List<JSONObject> mineItems = new ArrayList<>();
            Iterator<Integer> mineIter = mineRange.iterator();
            while (mineIter.hasNext()) {
                int idx = mineIter.next();
                JSONObject item = mineArray.optJSONObject(idx);
                // Entries that are not JSON objects are skipped and left out of the joined text.
                if (item == null) continue;

                mineItems.add(item);
            }

            // Submissions are joined with a full-width space after the "你投的：" prefix.
            String mineText = "你投的：" + CollectionsKt.joinToString(mineItems, "　", "", "", -1, "...", new CallbackLambda2(0, statusLabels));
            activity.bodyLayout.addView(activity.buildNotice(mineText));
        }

        LinearLayout varietyRow = new LinearLayout(activity);
        varietyRow.setGravity(16);

        List<Pair> varietyBtnsData = CollectionsKt.listOf(new Pair[]{
                new Pair("hot", "热度榜"),
                new Pair("new", "最新投稿")
        });

        for (Pair btnData : varietyBtnsData) {
            String btnSort = (String) btnData.getFirst();
            String btnText = (String) btnData.getSecond();
            // The selected sort button is white and bold, the other grey and regular.
            boolean selected = a1.g_2.a(activity.sortKey, btnSort);

            TextView textView = activity.createLabel(btnText, 15.0F, selected ? -1 : -4933434, selected);
            textView.setGravity(17);
            textView.setMinHeight(activity.dp(44));
            textView.setPadding(activity.dp(4), 0, activity.dp(14), 0);
            // Each button's listener receives that button's own sort key.
            textView.setOnClickListener(new ActionClickListener4(activity, 0, btnSort));
            varietyRow.addView(textView);
        }

        // Weights fall back to 2 and 5 when the object or a key is missing; for example {"fav":3}
        // gives "热度 = 赞 + 藏×3 + 助力积分×5".
        int fav = 2;
        JSONObject weights = contestData.optJSONObject("weights");
        if (weights != null) fav = weights.optInt("fav", 2);
        int boostW = 5;
        if (weights != null) boostW = weights.optInt("boost", 5);

        String weightStr = "热度 = 赞 + 藏×" + fav + " + 助力积分×" + boostW;
        TextView statsView = newText(activity, weightStr, 11.0F, -5921358, false, 8);
        // End gravity plus weight 1 pushes the formula to the right of the sort buttons.
        statsView.setGravity(8388613);
        varietyRow.addView(statsView, new LinearLayout.LayoutParams(0, -2, 1.0F));

        LinearLayout.LayoutParams varietyParams = new LinearLayout.LayoutParams(-1, -2);
        varietyParams.topMargin = activity.dp(12);
        activity.bodyLayout.addView(varietyRow, varietyParams);

        JSONArray rowsArray = contestData.optJSONArray("rows");
        if (rowsArray == null) rowsArray = new JSONArray();

        if (rowsArray.length() == 0) {
            // With no rows this placeholder is added and the loop below adds nothing.
            String placeholder = isLive ? "还没有作品过审，来当第一个吧。" : "这一届没有作品。";
            activity.bodyLayout.addView(activity.buildPlaceholder(placeholder));
        }

        int rowsSize = rowsArray.length();
        for (int i = 0; i < rowsSize; i++) {
            JSONObject rowData = rowsArray.optJSONObject(i);
            if (rowData == null) continue;

            LinearLayout card = new LinearLayout(activity);
            card.setGravity(16);
            card.setPadding(0, activity.dp(8), 0, activity.dp(8));
            card.setFocusable(true);
            // Each row opens through ContestClickListener2 with the row data and index 3.
            card.setOnClickListener(new ContestClickListener2(activity, rowData, 3));

            int pos = rowData.optInt("pos");
            String rankText = "";
            // Only the hot sort shows a rank badge or number; the new sort leaves it empty in a 4
            // dp column, while hot uses 34 dp and a larger font for places 1 to 3.
            if (a1.g_2.a(activity.sortKey, "hot")) {
                rankText = RankBadges.rankEmoji(pos);
                if (rankText.length() == 0) rankText = String.valueOf(pos);
            }

            boolean isHotAndTop = a1.g_2.a(activity.sortKey, "hot") && pos <= 3;
            float rankSize = isHotAndTop ? 20.0F : 15.0F;
            int rankWidth = a1.g_2.a(activity.sortKey, "hot") ? 34 : 4;

            TextView rankView = activity.createLabel(rankText, rankSize, -4933434, true);
            rankView.setGravity(17);
            card.addView(rankView, new LinearLayout.LayoutParams(activity.dp(rankWidth), -2));

            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GradientDrawable thumbBg = new GradientDrawable();
            thumbBg.setColor(-14539989);
            float density = activity.getResources().getDisplayMetrics().density;
            thumbBg.setCornerRadius((int) (8.0F * density));
            thumb.setBackground(thumbBg);
            thumb.setClipToOutline(true);

            String coverUrl = rowData.optString("cover");
            ImageLoader.loadImage(thumb, coverUrl, LifecycleOwnerKt.getLifecycleScope(activity));

            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(activity.dp(54), activity.dp(72));
            thumbParams.setMarginEnd(activity.dp(10));
            card.addView(thumb, thumbParams);

            LinearLayout infoLayout = new LinearLayout(activity);
            infoLayout.setOrientation(1);

            String rowTitle = rowData.optString("title");
            // An empty title is shown as "无题".
            if (rowTitle.length() == 0) rowTitle = "无题";

            TextView titleText = newText(activity, rowTitle, 14.0F, 0, true, 4);
            titleText.setMaxLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            infoLayout.addView(titleText);

            String author = rowData.optString("nick");
            TextView authorText = newText(activity, "@" + author, 12.0F, -3552042, false, 8);
            authorText.setMaxLines(1);
            authorText.setEllipsize(TextUtils.TruncateAt.END);
            authorText.setPadding(0, activity.dp(2), 0, activity.dp(2));
            infoLayout.addView(authorText);

            int likes = rowData.optInt("likes");
            int favs = rowData.optInt("favs");
            int boosts = rowData.optInt("boost");

            SpannableStringBuilder statsBuilder = new SpannableStringBuilder(
                    "赞 " + PhotoHelper.formatCount(likes) + " · 藏 " + PhotoHelper.formatCount(favs) + " · "
            );

            // The start index is taken before appending, so the color span covers only the boost
            // part.
            int start = statsBuilder.length();
            statsBuilder.append("助力 " + PhotoHelper.formatCount(boosts));
            statsBuilder.setSpan(new ForegroundColorSpan(-11930), start, statsBuilder.length(), 0);

            TextView statsTextView = newText(activity, statsBuilder, 11.0F, -5921358, false, 8);
            infoLayout.addView(statsTextView);

            card.addView(infoLayout, new LinearLayout.LayoutParams(0, -2, 1.0F));

            LinearLayout heatLayout = new LinearLayout(activity);
            heatLayout.setOrientation(1);
            heatLayout.setGravity(17);

            int heat = rowData.optInt("heat");
            TextView heatNum = activity.createLabel(PhotoHelper.formatCount(heat), 16.0F, -11930, true);
            heatNum.setGravity(17);
            heatLayout.addView(heatNum);

            TextView heatLabel = newText(activity, "热度", 11.0F, -5921358, false, 8);
            heatLabel.setGravity(17);
            heatLayout.addView(heatLabel);

            // Fixed 58 dp width keeps the heat column aligned across rows.
            card.addView(heatLayout, new LinearLayout.LayoutParams(activity.dp(58), -2));
            activity.bodyLayout.addView(card);
        }
    }
}
