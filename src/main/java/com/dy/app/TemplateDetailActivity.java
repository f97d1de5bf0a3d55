/*
 * Shows the detail page for one template. onCreate builds a fixed header and a scrolling body,
 * then calls loadDetail, which shows a loading line and starts a coroutine in the activity's
 * lifecycle scope. renderDetail rebuilds the whole body from the JSON held in detail: intro,
 * sample video, stats, tags, the unlock or use button, required materials, the prompt, owner
 * management buttons and a comment box, and it ends by calling loadComments to fill that box. The
 * body, cbox, cin and player fields are state shared across these methods, so body must exist
 * before any load and cbox must exist before loadComments. Unlocking and commenting each launch
 * their own coroutine, and onResume reloads the page when needsReload is set.
 */
package com.dy.app;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.TemplateDetailAction;
import app.ui.AlertBuilder;
import app.ui.ApiClient3;
import app.ui.StudioDialogs;
import app.ui.AuthRedirector;
import app.ui.BitmapCache;
import app.ui.ActionClickListener3;
import app.ui.CommentItem;
import app.ui.CommentLoader;
import app.ui.ActionClickListener4;
import app.ui.ImageLoader;
import app.ui.IndexedSentinel;
import app.ui.LoadTemplateDetailCoroutine;
import app.ui.MultiActionClickListener;
import app.ui.TemplateClickListener;
import app.ui.TemplateDialogClickListener;
import app.ui.TemplateNavClickListener;
import app.ui.TemplatePublishSubmitContinuation;
import app.ui.TemplateUnlocker;
import app.ui.TemplateViews;
import app.ui.UriPickerCallback;

import androidx.core.view.ViewCompat;

import kotlin.collections.CollectionsKt;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import kotlin.ranges.IntProgression;
import kotlin.collections.IntIterator;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.CommonUtils;

/**
 * Each view field is null until onCreate or renderDetail assigns it. Code that reads one checks it
 * first and ends in a throw, so it never goes on with a null view.
 */
public final class TemplateDetailActivity extends BaseActivity {

    /**
     * Opens a template's detail page.
     */
    public static void open(Context context, String tplId) {
        // The id travels as the tplId extra, which onCreate reads back.
        context.startActivity(new Intent(context, TemplateDetailActivity.class).putExtra("tplId", tplId));
    }

    /**
     * Launcher for the GetContent picker; its result is delivered to the UriPickerCallback built
     * with index 0 in the constructor.
     */
    public final ActivityResultLauncher mediaPickLauncher;
    /**
     * Launcher for the OpenDocument picker; its result goes to the UriPickerCallback built with
     * index 1.
     */
    public final ActivityResultLauncher contentPickLauncher;
    public String templateId = "";
    /**
     * The last loaded template JSON. renderDetail does nothing while it is null, and unlock reads
     * the price from it, using 0 when it is absent.
     */
    public JSONObject detail;
    public ScrollView scroll;
    public LinearLayout body;
    public LinearLayout head;
    public TextView title;
    public LinearLayout cbox;
    public TextView cerr;
    public EditText cin;
    /**
     * Created lazily by renderDetail and reused on later renders. It is paused in onPause, and
     * released and cleared in onDestroy.
     */
    public ExoPlayer player;
    /**
     * Read by onResume, which clears it and then reloads the detail, so one resume triggers at
     * most one reload.
     */
    public boolean needsReload;
    public Function1 pendingCallback;
    public CommentItem replyComment;

    public TemplateDetailActivity() {
        // The Activity Result API requires launchers to be registered before the activity is
        // started, and registering in the constructor meets that rule for both pickers.
        UriPickerCallback qVar0 = new UriPickerCallback(this, 0);
        this.mediaPickLauncher = this.registerForActivityResult(new ActivityResultContracts.GetContent(), qVar0);
        UriPickerCallback qVar1 = new UriPickerCallback(this, 1);
        this.contentPickLauncher = this.registerForActivityResult(new ActivityResultContracts.OpenDocument(), qVar1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sid = this.getIntent().getStringExtra("tplId");
        // A missing tplId extra becomes an empty string, so templateId is never null.
        this.templateId = sid == null ? "" : sid;
        LinearLayout root = new LinearLayout(this);
        // 1 is LinearLayout.VERTICAL, which stacks the header above the scroll area.
        root.setOrientation(1);
        root.setBackgroundColor(this.getColor(2131099682));
        LinearLayout headLayout = new LinearLayout(this);
        // 16 is Gravity.CENTER_VERTICAL, so the back arrow and the title line up on one row.
        headLayout.setGravity(16);
        headLayout.setPadding(this.dp(12), this.dp(8), this.dp(12), this.dp(8));
        this.head = headLayout;
        TextView backBtn = this.createTextView("‹", 28.0F, -1);
        backBtn.setPadding(this.dp(8), 0, this.dp(14), 0);
        backBtn.setOnClickListener(new TemplateNavClickListener(this, 0));
        headLayout.addView(backBtn);
        TextView titleText = this.createTextView("模板", 17.0F, -1);
        titleText.setTypeface(titleText.getTypeface(), 1);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.title = titleText;
        LinearLayout headLayout2 = this.head;
        if(headLayout2 == null) {
            a1.g_2.h("head");
            throw null;
        }
        // Width 0 with weight 1 gives the title all the space the back arrow leaves. This bounds
        // the title's width, so the END ellipsis can cut a long title.
        headLayout2.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout headLayout3 = this.head;
        if(headLayout3 == null) {
            a1.g_2.h("head");
            throw null;
        }
        root.addView(headLayout3);
        LinearLayout bodyLayout = new LinearLayout(this);
        bodyLayout.setOrientation(1);
        bodyLayout.setPadding(this.dp(16), this.dp(4), this.dp(16), this.dp(28));
        this.body = bodyLayout;
        ScrollView scrl = new ScrollView(this);
        LinearLayout bodyLayout2 = this.body;
        if(bodyLayout2 == null) {
            a1.g_2.h("body");
            throw null;
        }
        scrl.addView(bodyLayout2);
        this.scroll = scrl;
        // Height 0 with weight 1 makes the scroll view fill whatever height the header leaves.
        root.addView(scrl, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.setContentView(root);
        UriPickerCallback listener = new UriPickerCallback(this, 2);
        LinearLayout rootLayout = root;
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, listener);
        // loadDetail clears and writes body, so it has to run after body is assigned above.
        this.loadDetail();
    }

    /**
     * Static; the activity is passed in as a parameter. It clears body and appends views in a
     * fixed order, so calling it again replaces the whole page instead of adding to it.
     */
    public static final void renderDetail(TemplateDetailActivity this_) {
        JSONObject d = this_.detail;
        if(d == null) {
            return;
        }
        LinearLayout bodyLayout = this_.body;
        if(bodyLayout == null) {
            a1.g_2.h("body");
            throw null;
        }
        bodyLayout.removeAllViews();
        TextView titleRef = this_.title;
        if(titleRef == null) {
            a1.g_2.h("title");
            throw null;
        }
        String titleValue = d.optString("title");
        // optString returns "" for a missing key, so a missing or empty title falls back to the
        // default header text.
        titleRef.setText(titleValue.length() == 0 ? "模板" : titleValue);
        String intro = d.optString("intro");
        a1.g_2.b(intro);
        // An intro made only of whitespace counts as blank and adds no section.
        if(!StringsKt.isBlank(intro)) {
            LinearLayout bodyLayout2 = this_.body;
            if(bodyLayout2 == null) {
                a1.g_2.h("body");
                throw null;
            }
            TextView introLabel = this_.createTextView("模板介绍", 14.0f, -1);
            introLabel.setTypeface(introLabel.getTypeface(), 1);
            introLabel.setPadding(0, 0, 0, this_.dp(4));
            bodyLayout2.addView(introLabel);
            LinearLayout bodyLayout3 = this_.body;
            if(bodyLayout3 == null) {
                a1.g_2.h("body");
                throw null;
            }
            TextView introView = this_.createTextView(intro, 14.0f, -5921358);
            introView.setPadding(0, 0, 0, this_.dp(12));
            bodyLayout3.addView(introView);
        }
        // A null resolved URL selects the else branch, which shows the still-processing box
        // instead of a player.
        String videoUrl = ApiClient3.resolveUrl(d.optString("video"));
        if(videoUrl != null) {
            // Height is the smaller of a 9:16 portrait box across the padded width and 55% of the
            // screen height. Example: 1080 px wide at density 3 gives (1080 − 96) × 16 / 9 = 1749
            // in integer math, and 2340 px tall gives 1287, so the player is 1287 px tall.
            int height = Math.min((this_.getResources().getDisplayMetrics().widthPixels - this_.dp(32)) * 16 / 9,
                    (int) (this_.getResources().getDisplayMetrics().heightPixels * 0.55));
            ExoPlayer player = this_.player;
            if(player == null) {
                player = new ExoPlayer.Builder(this_).build();
                this_.player = player;
                a1.g_2.d("also(...)", player);
            }
            // 1 is Player.REPEAT_MODE_ONE, so the sample loops. It is prepared but left paused
            // until the user starts it.
            player.setRepeatMode(1);
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
            player.setPlayWhenReady(false);
            LinearLayout bodyLayout4 = this_.body;
            if(bodyLayout4 == null) {
                a1.g_2.h("body");
                throw null;
            }
            PlayerView playerView = new PlayerView(this_);
            playerView.setBackgroundColor(-16777216);
            playerView.setPlayer(player);
            bodyLayout4.addView(playerView, new LinearLayout.LayoutParams(-1, height));
            // When preview is set, a note gives the pvSec length of the clipped sample.
            if(d.optBoolean("preview")) {
                LinearLayout bodyLayout5 = this_.body;
                if(bodyLayout5 == null) {
                    a1.g_2.h("body");
                    throw null;
                }
                TextView previewLabel = this_.createTextView("样片只放前 " + d.optInt("pvSec") + " 秒。开通会员，或者付费解锁这个模板，可以看完整样片。", 12.0f, -5921358);
                previewLabel.setPadding(0, this_.dp(6), 0, 0);
                bodyLayout5.addView(previewLabel);
            }
            String wmNote = d.optString("wmNote");
            a1.g_2.b(wmNote);
            // An empty note is treated as absent, so no empty badge is drawn.
            if(wmNote.length() <= 0) {
                wmNote = null;
            }
            if(wmNote != null) {
                LinearLayout bodyLayout6 = this_.body;
                if(bodyLayout6 == null) {
                    a1.g_2.h("body");
                    throw null;
                }
                TextView watermarkLabel = this_.createTextView("\ud83d\udca7 " + wmNote, 13.5f, -11556);
                // 0x11 is Gravity.CENTER.
                watermarkLabel.setGravity(0x11);
                watermarkLabel.setTypeface(watermarkLabel.getTypeface(), 1);
                GradientDrawable watermarkBg = new GradientDrawable();
                watermarkBg.setColor(620637269);
                watermarkBg.setCornerRadius(StudioDialogs.dpToPx(this_, 10));
                watermarkLabel.setBackground(watermarkBg);
                watermarkLabel.setPadding(this_.dp(12), this_.dp(9), this_.dp(12), this_.dp(9));
                LinearLayout.LayoutParams watermarkParams = new LinearLayout.LayoutParams(-1, -2);
                watermarkParams.topMargin = this_.dp(8);
                bodyLayout6.addView(watermarkLabel, watermarkParams);
            }
        }
        else {
            LinearLayout bodyLayout7 = this_.body;
            if(bodyLayout7 == null) {
                a1.g_2.h("body");
                throw null;
            }
            TextView processingLabel = this_.createTextView("样片还在处理，一般一两分钟，处理好就上架。", 13.0f, -5921358);
            GradientDrawable processingBg = new GradientDrawable();
            processingBg.setColor(-15000542);
            processingBg.setCornerRadius(StudioDialogs.dpToPx(this_, 12));
            processingLabel.setBackground(processingBg);
            processingLabel.setPadding(this_.dp(14), this_.dp(14), this_.dp(14), this_.dp(14));
            bodyLayout7.addView(processingLabel);
        }
        boolean official = d.optBoolean("official");
        LinearLayout bodyLayout8 = this_.body;
        if(bodyLayout8 == null) {
            a1.g_2.h("body");
            throw null;
        }
        // Official templates get a medal prefix before the title.
        String titlePrefix = (official ? "🏅 官方模板 · " : "");
        String titleInfo = d.optString("title");
        TextView nameLabel = this_.createTextView(titlePrefix + titleInfo, 18.0f, -1);
        nameLabel.setTypeface(nameLabel.getTypeface(), 1);
        nameLabel.setPadding(0, this_.dp(14), 0, this_.dp(4));
        bodyLayout8.addView(nameLabel);
        LinearLayout bodyLayout9 = this_.body;
        if(bodyLayout9 == null) {
            a1.g_2.h("body");
            throw null;
        }
        LinearLayout infoRow = new LinearLayout(this_);
        infoRow.setGravity(16);
        TextView creatorLabel;
        // An official template shows a plain label with no listener. Any other template shows the
        // creator's nickname, underlined through paint flag 8 (Paint.UNDERLINE_TEXT_FLAG) and
        // handed to ActionClickListener4 with index 13 and the detail JSON.
        if(official) {
            creatorLabel = this_.createTextView("官方", 12.5f, -5921358);
        }
        else {
            creatorLabel = this_.createTextView("@" + d.optString("nick") + " ›", 12.5f, -1);
            creatorLabel.setPaintFlags(creatorLabel.getPaintFlags() | 8);
            creatorLabel.setOnClickListener(new ActionClickListener4(this_, 13, d));
        }
        infoRow.addView(creatorLabel);
        TextView statsInfo = this_.createTextView("　🎬 " + d.optInt("uses") + " 次使用　🔓 " + d.optInt("unlocks") + " 人解锁", 12.5f, -5921358);
        infoRow.addView(statsInfo);
        bodyLayout9.addView(infoRow);
        JSONArray tagsArray = d.optJSONArray("tags");
        // The tag row appears only when the array has entries. optJSONObject returns null for
        // entries that are not objects, and those are dropped, so [{"label":"a"}, 5] yields one
        // chip.
        if(tagsArray != null && tagsArray.length() > 0) {
            LinearLayout bodyLayout10 = this_.body;
            if(bodyLayout10 == null) {
                a1.g_2.h("body");
                throw null;
            }
            IntProgression indexRange = RangesKt.until(0, tagsArray.length());
            ArrayList arrayList = new ArrayList();
            Iterator iterIndex = indexRange.iterator();
            while(((IntIterator)iterIndex).hasNext()) {
                JSONObject obj = tagsArray.optJSONObject(((IntIterator)iterIndex).nextInt());
                if(obj != null) {
                    arrayList.add(obj);
                }
            }
            // collectionSizeOrDefault sizes the list from the filtered tags, so it holds one view
            // per tag object.
            ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for(Object item : arrayList) {
                TextView tagView = TemplateViews.createLabelView(this_, "# " + ((JSONObject)item).optString("label"), false, IndexedSentinel.constant0);
                mapped.add(tagView);
            }
            View row = TemplateViews.createScrollRow(this_, mapped);
            row.setPadding(0, this_.dp(8), 0, 0);
            bodyLayout10.addView(row);
        }
        // The like chip is drawn highlighted when liked is true. Its listener is given the detail
        // JSON and the chip itself.
        TextView likeLabel = TemplateViews.createLabelView(this_, "❤️ " + d.optInt("likes"), d.optBoolean("liked"), IndexedSentinel.constant1);
        likeLabel.setOnClickListener(new MultiActionClickListener(this_, d, likeLabel, 7));
        LinearLayout bodyLayout11 = this_.body;
        if(bodyLayout11 == null) {
            a1.g_2.h("body");
            throw null;
        }
        TextView commentView = TemplateViews.createLabelView(this_, "💬 " + d.optInt("cmts"), false, new TemplateDetailAction(this_, 1));
        TextView[] views = new TextView[]{likeLabel, commentView};
        View likeRow = TemplateViews.createScrollRow(this_, CollectionsKt.listOf(views));
        likeRow.setPadding(0, this_.dp(10), 0, this_.dp(12));
        bodyLayout11.addView(likeRow);
        // A missing status reads as "", which counts as neither live, down nor rendering below.
        String status = d.optString("status");
        boolean canManage = d.optBoolean("canManage");
        // Any status other than live gets a notice. down appends downReason when it is non-empty,
        // rendering gets the processing text, and every other value, empty included, gets the
        // failed text.
        if(!a1.g_2.a(status, "live")) {
            LinearLayout bodyLayout12 = this_.body;
            if(bodyLayout12 == null) {
                a1.g_2.h("body");
                throw null;
            }
            String statusText;
            if(a1.g_2.a(status, "down")) {
                String downReason = d.optString("downReason");
                a1.g_2.b(downReason);
                statusText = "这个模板已下架" + (downReason.length() > 0 ? "：" + downReason : "");
            }
            else {
                statusText = a1.g_2.a(status, "rendering") ? "样片还在处理，上架之后才能用" : "样片处理失败，没有上架";
            }
            TextView statusLabel = this_.createTextView(statusText, 13.0f, -119723);
            statusLabel.setPadding(0, 0, 0, this_.dp(10));
            bodyLayout12.addView(statusLabel);
        }
        int price = d.optInt("price");
        // The main action button appears for live templates, and also for managers whatever the
        // status.
        if(a1.g_2.a(status, "live") || canManage) {
            LinearLayout bodyLayout13 = this_.body;
            if(bodyLayout13 == null) {
                a1.g_2.h("body");
                throw null;
            }
            // The unlock button is chosen only when unlocked is false and price is non-zero.
            // Example: price 50 and not unlocked gives an unlock button showing 50 with action
            // index 3; if unlocked or free, the make-video button with index 2 is shown.
            View actionButton = (!d.optBoolean("unlocked") && price != 0 ? this_.createActionButton("🔓 解锁这个模板（" + price + " 积分）", true, new TemplateDetailAction(this_, 3)) : this_.createActionButton("🎬 用这个模板做视频", true, new TemplateDetailAction(this_, 2)));
            LinearLayout.LayoutParams actionBtnParams = new LinearLayout.LayoutParams(-1, -2);
            bodyLayout13.addView(actionButton, actionBtnParams);
        }
        // shareTo defaults to 30 when the key is missing. The author-share sentence appears only
        // for a non-official template with a non-zero share, and every other case shows the
        // no-split sentence.
        int shareToPct = d.optInt("shareTo", 30);
        LinearLayout bodyLayout14 = this_.body;
        if(bodyLayout14 == null) {
            a1.g_2.h("body");
            throw null;
        }
        String revenueText = (price > 0 ? (official ? "解锁一次永久可用。" : "解锁一次永久可用，积分全额给作者。") : "这个模板免费用。");
        String shareText = (!official && shareToPct != 0 ? "用它做的视频发到社区拿了每日奖励 / 周榜奖金，" + shareToPct + "% 分给模板作者。" : "官方模板：用它做的视频发到社区拿到的每日奖励 / 周榜奖金全归你，不用分成。");
        TextView revenueLabel = this_.createTextView(revenueText + shareText, 12.0f, -5921358);
        revenueLabel.setPadding(0, this_.dp(8), 0, 0);
        bodyLayout14.addView(revenueLabel);
        this_.addSectionHeader("需要准备的素材");
        JSONArray itemsArray = d.optJSONArray("items");
        // A missing items array gives a count of 0 and skips the loop. Entries that are not
        // objects are skipped one by one.
        int itemsCount = itemsArray != null ? itemsArray.length() : 0;
        for(int i = 0; i < itemsCount; i++) {
            a1.g_2.b(itemsArray);
            JSONObject item = itemsArray.optJSONObject(i);
            if(item == null) {
                continue;
            }
            String mode = item.optString("mode");
            LinearLayout itemLayout = new LinearLayout(this_);
            itemLayout.setOrientation(1);
            itemLayout.setBackground(StudioDialogs.createRoundedBackground(this_, -15000542, 12, false));
            itemLayout.setPadding(this_.dp(14), this_.dp(12), this_.dp(14), this_.dp(12));
            LinearLayout headerRow = new LinearLayout(this_);
            headerRow.setGravity(16);
            String itemLabel = item.optString("label");
            a1.g_2.d("optString(...)", itemLabel);
            TextView labelView = this_.createTextView(itemLabel, 15.0f, -1);
            labelView.setTypeface(labelView.getTypeface(), 1);
            headerRow.addView(labelView);
            // The short badge text falls back to the raw mode string when the map has no entry,
            // while the long hint falls back to "".
            String modeText = (String) TemplateViews.shortHints.get(mode);
            if(modeText == null) {
                modeText = mode;
            }
            a1.g_2.b(modeText);
            TextView modeLabel = this_.createTextView(modeText, 11.5f, -1);
            // The badge colour depends on whether mode is "user", "opt" or anything else.
            modeLabel.setBackground(StudioDialogs.createRoundedBackground(this_, a1.g_2.a(mode, "user") ? -119723 : (a1.g_2.a(mode, "opt") ? -12952615 : -13947851), 99, false));
            modeLabel.setPadding(this_.dp(8), this_.dp(1), this_.dp(8), this_.dp(1));
            LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(-2, -2);
            modeParams.setMarginStart(this_.dp(8));
            headerRow.addView(modeLabel, modeParams);
            itemLayout.addView(headerRow);
            String hintText = (String) TemplateViews.longHints.get(mode);
            if(hintText == null) {
                hintText = "";
            }
            TextView hintLabel = this_.createTextView(hintText, 12.5f, -5921358);
            hintLabel.setPadding(0, this_.dp(4), 0, 0);
            itemLayout.addView(hintLabel);
            String note = item.optString("note");
            a1.g_2.b(note);
            if(note.length() <= 0) {
                note = null;
            }
            if(note != null) {
                TextView noteLabel = this_.createTextView("作者备注：" + note, 14.0f, -1);
                noteLabel.setPadding(0, this_.dp(4), 0, 0);
                itemLayout.addView(noteLabel);
            }
            String itemUrl = ApiClient3.resolveUrl(item.optString("url"));
            // Each item shows one of three things. An image kind with a URL shows a 160×200 dp
            // cropped thumbnail. A URL of any other kind shows a tappable link, with the video
            // text for "video" and the audio text otherwise. Without a URL, a note depends on the
            // show flag.
            if(itemUrl != null && a1.g_2.a(item.optString("kind"), "image")) {
                ImageView imageView = new ImageView(this_);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                // Clipping to the outline uses the rounded background's shape, so the thumbnail
                // gets rounded corners.
                imageView.setClipToOutline(true);
                imageView.setBackground(StudioDialogs.createRoundedBackground(this_, -0x1000000, 10, false));
                ImageLoader.loadImage(imageView, itemUrl, LifecycleOwnerKt.getLifecycleScope(this_));
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(this_.dp(160), this_.dp(200));
                imageParams.topMargin = this_.dp(8);
                itemLayout.addView(imageView, imageParams);
            }
            else if(itemUrl != null) {
                TextView linkLabel = this_.createTextView((a1.g_2.a(item.optString("kind"), "video") ? "▶ 点这里看作者放的原视频" : "▶ 点这里听作者放的原音频"), 13.0f, -119723);
                linkLabel.setPadding(0, this_.dp(8), 0, 0);
                linkLabel.setOnClickListener(new MultiActionClickListener(this_, itemUrl, item, 8));
                itemLayout.addView(linkLabel);
            }
            else {
                TextView visibilityLabel;
                if(item.optBoolean("show")) {
                    // Once the template is unlocked this label is empty, and the locked message
                    // appears only before unlocking.
                    String showText = (d.optBoolean("unlocked") ? "" : "解锁后能看到作者放的原素材");
                    visibilityLabel = this_.createTextView(showText, 12.0f, -5921358);
                    visibilityLabel.setPadding(0, this_.dp(4), 0, 0);
                }
                else {
                    visibilityLabel = this_.createTextView("作者没有公开这份原素材", 12.0f, -5921358);
                    visibilityLabel.setPadding(0, this_.dp(4), 0, 0);
                }
                itemLayout.addView(visibilityLabel);
            }
            LinearLayout bodyLayout15 = this_.body;
            if(bodyLayout15 == null) {
                a1.g_2.h("body");
                throw null;
            }
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.bottomMargin = this_.dp(10);
            bodyLayout15.addView(itemLayout, itemParams);
        }
        // The whole prompt section is hidden when fixedPrompt is true.
        if(!d.optBoolean("fixedPrompt")) {
            this_.addSectionHeader("提示词");
            String prompt = d.optString("prompt");
            LinearLayout bodyLayout16 = this_.body;
            if(bodyLayout16 == null) {
                a1.g_2.h("body");
                throw null;
            }
            a1.g_2.b(prompt);
            TextView promptView;
            if(prompt.length() > 0) {
                promptView = this_.createTextView(prompt, 13.5f, -1);
                promptView.setTextIsSelectable(true);
                GradientDrawable promptBg = new GradientDrawable();
                promptBg.setColor(-15000542);
                promptBg.setCornerRadius(StudioDialogs.dpToPx(this_, 12));
                promptView.setBackground(promptBg);
                promptView.setPadding(this_.dp(14), this_.dp(12), this_.dp(14), this_.dp(12));
            }
            else {
                // Without prompt text, promptShow false says the author hid it. promptShow true
                // with unlocked says there is no prompt, and promptShow true without unlocked asks
                // the user to unlock it.
                promptView = this_.createTextView((!d.optBoolean("promptShow") ? "作者没有公开提示词，直接用就行，生成时会自动带上。" : (d.optBoolean("unlocked") ? "（没有提示词）" : "解锁后可以看到提示词。")), 13.0f, -5921358);
            }
            bodyLayout16.addView(promptView);
        }
        // Managers get the edit button for live or down templates, a take-down button when live
        // and a re-list button when down. Other statuses get only the header.
        if(canManage) {
            this_.addSectionHeader("管理");
            if(a1.g_2.a(status, "live") || a1.g_2.a(status, "down")) {
                LinearLayout bodyLayout17 = this_.body;
                if(bodyLayout17 == null) {
                    a1.g_2.h("body");
                    throw null;
                }
                View editButton = this_.createActionButton("✏️ 编辑模板（素材 / 名字 / 标签 / 价格…）", false, new TemplateDetailAction(this_, 5));
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2);
                editParams.bottomMargin = this_.dp(8);
                bodyLayout17.addView(editButton, editParams);
            }
            if(a1.g_2.a(status, "live")) {
                LinearLayout bodyLayout18 = this_.body;
                if(bodyLayout18 == null) {
                    a1.g_2.h("body");
                    throw null;
                }
                View downButton = this_.createActionButton("下架这个模板", false, new TemplateDetailAction(this_, 6));
                LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams(-1, -2);
                bodyLayout18.addView(downButton, downParams);
            }
            else if(a1.g_2.a(status, "down")) {
                LinearLayout bodyLayout19 = this_.body;
                if(bodyLayout19 == null) {
                    a1.g_2.h("body");
                    throw null;
                }
                View upButton = this_.createActionButton("重新上架", false, new TemplateDetailAction(this_, 7));
                LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(-1, -2);
                bodyLayout19.addView(upButton, upParams);
            }
        }
        this_.addSectionHeader("评论");
        LinearLayout commentLayout = new LinearLayout(this_);
        commentLayout.setOrientation(1);
        // A fresh comment box is made on every render and stored before loadComments runs, because
        // loadComments clears and fills this field.
        this_.cbox = commentLayout;
        LinearLayout bodyLayout20 = this_.body;
        if(bodyLayout20 == null) {
            a1.g_2.h("body");
            throw null;
        }
        bodyLayout20.addView(commentLayout);
        this_.loadComments();
    }

    /**
     * Builds one comment row. Replies are indented 14 dp, and the head line reads "nick ▸ target"
     * when replyTo is non-empty, or just the nickname otherwise.
     */
    public static final LinearLayout createCommentView(TemplateDetailActivity activity, CommentItem c, boolean reply) {
        LinearLayout cl = new LinearLayout(activity);
        cl.setOrientation(1);
        cl.setPadding((reply ? activity.dp(14) : 0), activity.dp(8), 0, activity.dp(8));
        String head = c.nickname + ((c.replyTo.length() > 0 ? " ▸ " + c.replyTo : ""));
        cl.addView(activity.createTextView(head, 12.5f, -5921358));
        TextView tv = activity.createTextView(c.text, 14.5f, -1);
        tv.setPadding(0, activity.dp(2), 0, 0);
        cl.addView(tv);
        TextView time = activity.createTextView(CommonUtils.formatRelativeTime(c.time), 11.0f, -5921358);
        time.setPadding(0, activity.dp(2), 0, 0);
        cl.addView(time);
        // Tapping a row hands the comment to ActionClickListener4 with index 14.
        cl.setOnClickListener(new ActionClickListener4(activity, 14, c));
        return cl;
    }

    // Adds the error line, the comment input and the send button to the comment box.
    public static final void buildCommentInput(TemplateDetailActivity activity) {
        // The error line starts hidden (8 is View.GONE). A tap on it goes to TemplateClickListener
        // with index 0.
        TextView errorLabel = activity.createTextView("", 12.0f, -119723);
        errorLabel.setVisibility(8);
        errorLabel.setPadding(0, activity.dp(10), 0, 0);
        errorLabel.setOnClickListener(new TemplateClickListener(activity, errorLabel, 0));
        EditText input = new EditText(activity);
        input.setHint("说点什么…");
        input.setMinLines(2);
        // Input is capped at 120 characters; longer pasted text is cut by the filter.
        input.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(120)});
        input.setTextColor(-1);
        input.setHintTextColor(-5921358);
        input.setTextSize(14.0f);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(-15724266);
        inputBg.setCornerRadius((int) (activity.getResources().getDisplayMetrics().density * 12));
        // The stroke width is at least 1 px: at density 0.75 the cast gives 0, which is raised to
        // 1.
        int stroke = (int) (activity.getResources().getDisplayMetrics().density * 1);
        inputBg.setStroke(stroke < 1 ? 1 : stroke, -13289920);
        input.setBackground(inputBg);
        input.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));
        // cerr and cin are set here. submitComment reads cin and treats a null field as empty
        // text.
        activity.cerr = errorLabel;
        activity.cin = input;
        LinearLayout commentBox = activity.cbox;
        if(commentBox == null) {
            a1.g_2.h("cbox");
            throw null;
        }
        commentBox.addView(errorLabel);
        LinearLayout commentBox2 = activity.cbox;
        if(commentBox2 == null) {
            a1.g_2.h("cbox");
            throw null;
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
        inputParams.topMargin = activity.dp(10);
        commentBox2.addView(input, inputParams);
        TextView sendButton = activity.createActionButton("发送", true, IndexedSentinel.constant2);
        // A View keeps only one click listener, so this replaces the one createActionButton
        // installed with constant2. Taps go to TemplateClickListener with index 1 and the button.
        sendButton.setOnClickListener(new TemplateClickListener(activity, sendButton, 1));
        LinearLayout commentBox3 = activity.cbox;
        if(commentBox3 == null) {
            a1.g_2.h("cbox");
            throw null;
        }
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(-1, -2);
        sendParams.topMargin = activity.dp(8);
        commentBox3.addView(sendButton, sendParams);
    }

    /**
     * Each header is appended at the current end of body, so the order of calls in renderDetail
     * sets the order of sections.
     */
    public final void addSectionHeader(String text) {
        TextView label = this.createTextView(text, 13.0f, -5921358);
        label.setPadding(0, this.dp(18), 0, this.dp(8));
        LinearLayout linearLayout = this.body;
        if(linearLayout == null) {
            a1.g_2.h("body");
            throw null;
        }
        linearLayout.addView(label);
    }

    /**
     * Builds a full-width style button. primary picks the accent fill, and the click is routed
     * through ActionClickListener3.
     */
    public final TextView createActionButton(String bt, boolean primary, Function0 onClick) {
        // A 48 dp minimum height and centred bold text make it a tap-sized button.
        TextView b = this.createTextView(bt, 15.0f, -1);
        b.setGravity(17);
        b.setMinHeight(this.dp(48));
        b.setTypeface(b.getTypeface(), 1);
        GradientDrawable bg = StudioDialogs.createRoundedBackground(this, (primary ? -119723 : -14408660), 12, false);
        // The ripple's mask is a rounded shape with the same 12 radius, which keeps the press
        // effect inside the rounded corners.
        RippleDrawable rd = new RippleDrawable(ColorStateList.valueOf(822083583), bg, StudioDialogs.createRoundedBackground(this, -1, 12, false));
        b.setBackground(rd);
        // The onClick function is wrapped in ActionClickListener3 with index 8.
        b.setOnClickListener(new ActionClickListener3(onClick, 8));
        return b;
    }

    public final TextView createTextView(CharSequence text, float size, int color) {
        a1.g_2.e("label", text);
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(size);
        // The later setTextColor and setGravity calls take effect, so the view ends with the color
        // argument and 0x800003 (Gravity.START). Line spacing adds 3 dp between lines.
        tv.setTextColor(-1);
        tv.setIncludeFontPadding(false);
        tv.setGravity(0x10);
        tv.setTextColor(color);
        tv.setLineSpacing(this.dp(3), 1.0f);
        tv.setGravity(0x800003);
        return tv;
    }

    /**
     * Shows a centred loading line in place of the page, then fetches in the background.
     */
    public final void loadDetail() {
        LinearLayout bodyLayout = this.body;
        if(bodyLayout == null) {
            a1.g_2.h("body");
            throw null;
        }
        bodyLayout.removeAllViews();
        LinearLayout bodyLayout2 = this.body;
        if(bodyLayout2 == null) {
            a1.g_2.h("body");
            throw null;
        }
        TextView loading = this.createTextView("加载中…", 14.0f, -5921358);
        loading.setGravity(0x11);
        loading.setPadding(0, this.dp(60), 0, 0);
        bodyLayout2.addView(loading, new LinearLayout.LayoutParams(-1, -2));
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTemplateDetailCoroutine(this, null));
    }

    /**
     * Needs cbox from renderDetail; it swaps the box's contents for a loading line before
     * fetching.
     */
    public final void loadComments() {
        LinearLayout linearLayout = this.cbox;
        if(linearLayout == null) {
            a1.g_2.h("cbox");
            throw null;
        }
        linearLayout.removeAllViews();
        LinearLayout linearLayout2 = this.cbox;
        if(linearLayout2 == null) {
            a1.g_2.h("cbox");
            throw null;
        }
        linearLayout2.addView(this.createTextView("加载中…", 13.0f, -5921358));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CommentLoader(this, null));
    }

    public final int dp(int dp) {
        // The product is cast to int, so fractions are dropped: at density 2.625, dp(3) is 7.875,
        // which becomes 7.
        return (int)(this.getResources().getDisplayMetrics().density * ((float)dp));
    }

    public final void showToast(String msg) {
        // A null message shows the generic error text. 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, (msg == null ? "出错了" : msg), 0).show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ExoPlayer exoPlayer = this.player;
        if(exoPlayer != null) {
            // Pausing when the screen leaves the foreground stops the sample playing in the
            // background.
            exoPlayer.pause();
        }
    }

    @Override
    public final void onDestroy() {
        ExoPlayer exoPlayer = this.player;
        if(exoPlayer != null) {
            exoPlayer.release();
        }
        // Cleared after release, so a later render builds a new player instead of reusing the
        // released one.
        this.player = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(this.needsReload) {
            this.needsReload = false;
            this.loadDetail();
        }
    }

    /**
     * Two-step unlock. A call with confirmed false shows a price dialog, and the actual unlock
     * starts only on a confirmed call.
     */
    public final void unlock(boolean confirmed) {
        SharedPreferences prefs = app.common.Session.prefs;
        if(prefs == null) {
            a1.g_2.h("sp");
            throw null;
        }
        String string = prefs.getString("token", null);
        // A null or empty stored token sends the user to login with a message and stops here.
        if(string == null || string.length() == 0) {
            AuthRedirector.redirectToAuth(this, "登录后就能解锁模板");
            return;
        }
        JSONObject detailObj = this.detail;
        int price2 = detailObj != null ? detailObj.optInt("price") : 0;
        if(!confirmed) {
            AlertBuilder ab = new AlertBuilder(this);
            ab.title = "解锁模板";
            ab.setMessage("这个模板要 " + price2 + " 积分。\n\n解锁一次永久可用，积分全额给作者。");
            // The positive button, labelled to reconsider, has no listener and only closes the
            // dialog. The negative button carries TemplateDialogClickListener with index 0.
            ab.setPositiveButton("再想想", null);
            ab.setNegativeButton("解锁（" + price2 + " 积分）", new TemplateDialogClickListener(this, 0));
            ab.show();
            return;
        }
        // The confirmed path launches TemplateUnlocker in the lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateUnlocker(this, null));
    }

    public final void submitComment(TextView btn) {
        String text = null;
        EditText editText = this.cin;
        if(editText != null) {
            Editable editable = editText.getText();
            if(editable != null) {
                String content = editable.toString();
                if(content != null) {
                    // The text is trimmed, so input of only spaces becomes "" and is rejected
                    // below.
                    text = StringsKt.trim(content).toString();
                }
            }
        }
        if(text == null) {
            text = "";
        }
        if(text.length() == 0) {
            this.showToast("说点什么再发");
            return;
        }
        // The button is disabled before the coroutine starts, so further taps are ignored while it
        // runs; this method never re-enables it.
        btn.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplatePublishSubmitContinuation(this, text, btn, null));
    }
}
