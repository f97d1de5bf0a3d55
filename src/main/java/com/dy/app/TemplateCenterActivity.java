/*
 * Builds the template centre screen entirely in code: a header row above a scrolling column that
 * holds the filter bar, the card list and a footer line. onCreate then draws the bar, loads the
 * first page and starts a tag fetch, each in the activity's lifecycle scope. buildFilterBar
 * redraws the bar from mode, keyword, categories and noVideo, so these fields must be set before
 * it is called. reload resets the paging fields, empties the list and calls loadMore, which hands
 * the current generation to TemplateCenterLoader. addTemplateCard appends one card per JSON
 * object. The fields are public, and every listener and task here is given this activity.
 */
package com.dy.app;

import app.ui.ActionClickListener4;
import app.ui.CheckedChangeHandler;
import app.ui.ImageLoader;
import app.ui.LoadTemplateTagsTask;
import app.ui.MultiDispatchListener;
import app.ui.StudioDialogs;
import app.ui.TemplateCenterLoader;
import app.ui.TemplateClickListener2;
import app.ui.TemplateScrollListener;
import app.ui.TemplateTabLambda;
import app.ui.TemplateViews;
import app.ui.UiActionTask;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The template centre (extra "tplMode": "hot", "new" or "mine"), built in code like the other
 * screens. mode is the list shown ("hot", "new", "mine", "unl"), keyword the chosen tag id;
 * generation rises with every reload so that TemplateCenterLoader drops the answers of older ones.
 */
public final class TemplateCenterActivity extends BaseActivity {

    public LinearLayout head;
    public ScrollView scroll;
    public LinearLayout filterBar;
    public LinearLayout list;
    public TextView more;
    /**
     * Only a default: onCreate replaces it from the intent before anything reads it.
     */
    public String mode = "hot";
    public String keyword = "";
    public boolean noVideo;
    /**
     * Each pair holds a tag id first, compared with keyword, and its shown label second; the list
     * starts empty.
     */
    public List<Pair<String, String>> categories = new ArrayList<>();
    /**
     * generation, pageIndex, hasMore and loading are the paging state that reload puts back to
     * their starting values.
     */
    public int generation;
    public int pageIndex;
    public boolean hasMore = true;
    public boolean loading;
    /**
     * Built on first getValue; onCreate casts the result to SharedPreferences.
     */
    public final Lazy prefs = LazyKt.lazy(new TemplateTabLambda(this, 4));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String first = getIntent().getStringExtra("tplMode");
        // A null or empty extra falls back to "hot"; any other value is kept as given. For
        // example, "abc" is neither "mine" nor "unl", so buildFilterBar shows the public tabs with
        // neither tab highlighted.
        mode = first == null || first.length() == 0 ? "hot" : first;
        // Read once here; it gives the checkbox its starting state.
        noVideo = ((SharedPreferences) prefs.getValue()).getBoolean("noVideo", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(getColor(R.color.bg));

        LinearLayout headRow = new LinearLayout(this);
        headRow.setGravity(16);
        headRow.setPadding(toPx(12), toPx(8), toPx(12), toPx(8));
        head = headRow;
        TextView back = label("‹", 28.0F, -1, false);
        back.setPadding(toPx(8), 0, toPx(14), 0);
        back.setContentDescription("返回");
        back.setOnClickListener(new TemplateClickListener2(this, 0));
        headRow.addView(back);
        // Width 0 with weight 1 lets the title take the leftover width, which pushes the "我的模板"
        // link to the row's end.
        headRow.addView(label("模板中心", 17.0F, -1, true), new LinearLayout.LayoutParams(0, -2, 1.0F));
        TextView mine = label("我的模板", 13.0F, -5921358, false);
        mine.setGravity(17);
        mine.setMinHeight(toPx(40));
        mine.setPadding(toPx(10), 0, toPx(4), 0);
        mine.setOnClickListener(new TemplateClickListener2(this, 1));
        headRow.addView(mine);
        root.addView(headRow);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        content.setPadding(toPx(16), 0, toPx(16), toPx(24));
        filterBar = new LinearLayout(this);
        filterBar.setOrientation(1);
        content.addView(filterBar);
        list = new LinearLayout(this);
        list.setOrientation(1);
        content.addView(list);
        // Starts empty; loadMore sets the loading text.
        TextView footer = label("", 13.0F, -5921358, false);
        footer.setGravity(17);
        footer.setPadding(0, toPx(16), 0, toPx(16));
        footer.setLineSpacing(toPx(3), 1.0F);
        more = footer;
        content.addView(footer, new LinearLayout.LayoutParams(-1, -2));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        scrollView.setOnScrollChangeListener(new TemplateScrollListener(this));
        scroll = scrollView;
        // Height 0 with weight 1 makes the scroll view fill the height left under the header.
        root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        setContentView(root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new MultiDispatchListener(7, this));
        // This must follow the view setup above, because reload uses list, scroll and more. The
        // first bar shows only the "全部" tag, since categories is still empty at this point.
        buildFilterBar();
        reload();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new LoadTemplateTagsTask(this).invokeSuspend(continuation));
    }

    /**
     * The bar over the list: the hot and new tabs, the tags and the no-video switch, or for one's
     * own lists their title and the way back to all templates.
     */
    public final void buildFilterBar() {
        // Clears the old rows so that each rebuild replaces the bar instead of stacking a second
        // copy under it.
        filterBar.removeAllViews();
        boolean own = "mine".equals(mode) || "unl".equals(mode);
        List<TextView> tabs = new ArrayList<>();
        if (own) {
            tabs.add(TemplateViews.createLabelView(this, "‹ 全部模板", false, new TemplateTabLambda(this, 1)));
            // For the own lists the second label is always drawn as selected, and both labels
            // share the same action.
            tabs.add(TemplateViews.createLabelView(this, "mine".equals(mode) ? "我做的模板" : "我解锁过的", true, new TemplateTabLambda(this, 1)));
        } else {
            tabs.add(TemplateViews.createLabelView(this, "🔥 热门", "hot".equals(mode), new TemplateTabLambda(this, 0)));
            tabs.add(TemplateViews.createLabelView(this, "🆕 最新", "new".equals(mode), new TemplateTabLambda(this, 2)));
        }
        filterBar.addView(TemplateViews.createScrollRow(this, tabs));
        // The own lists stop after the tab row, with no tag row and no video switch.
        if (own) return;

        List<TextView> tags = new ArrayList<>();
        // An empty keyword marks "全部" as the selected tag.
        tags.add(TemplateViews.createLabelView(this, "全部", keyword.length() == 0, new TemplateTabLambda(this, 3)));
        for (Pair<String, String> category : categories) {
            // A tag is selected when its id equals keyword; the pair ("12", "旅行") shows "# 旅行" and
            // is highlighted while keyword is "12".
            tags.add(TemplateViews.createLabelView(this, "# " + category.getSecond(), category.getFirst().equals(keyword),
                    new UiActionTask(this, 6, category.getFirst())));
        }
        View tagRow = TemplateViews.createScrollRow(this, tags);
        tagRow.setPadding(0, toPx(8), 0, 0);
        filterBar.addView(tagRow);

        CheckBox hideVideo = new CheckBox(this);
        hideVideo.setText("隐藏带参考视频的模板");
        hideVideo.setTextColor(-3552042);
        hideVideo.setTextSize(13.0F);
        // The checked state is set before the listener is attached, so this starting value does
        // not fire the handler.
        hideVideo.setChecked(noVideo);
        hideVideo.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        filterBar.addView(hideVideo);
    }

    /**
     * Starts the list again from its first page.
     */
    public final void reload() {
        // A request already in flight keeps the number it started with. For example, it still
        // carries 3 after this line raises the field to 4.
        generation++;
        pageIndex = 0;
        hasMore = true;
        loading = false;
        list.removeAllViews();
        // Returns to the top, since the old cards are gone.
        scroll.scrollTo(0, 0);
        loadMore();
    }

    public final void loadMore() {
        // loadMore does not test loading or hasMore itself; it always marks a load and launches
        // one.
        loading = true;
        more.setText("加载中…");
        // Captured in a final local when the load is launched, so a later reload does not change
        // the generation this request reports.
        final int requestGeneration = generation;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new TemplateCenterLoader(this, requestGeneration).invoke(continuation));
    }

    /**
     * One template of the list; a tap opens its detail.
     */
    public final void addTemplateCard(JSONObject t) {
        LinearLayout card = new LinearLayout(this);
        card.setGravity(16);
        card.setPadding(toPx(10), toPx(10), toPx(10), toPx(10));
        card.setBackground(StudioDialogs.createRoundedBackground(this, -15000542, 14, false));
        // The whole card is the tap target, and the JSON object itself is passed along.
        card.setOnClickListener(new ActionClickListener4(this, 12, t));

        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackground(StudioDialogs.createRoundedBackground(this, -14539989, 10, false));
        // Clips the cover image to the rounded outline of its background.
        cover.setClipToOutline(true);
        ImageLoader.loadImage(cover, t.optString("cover"), LifecycleOwnerKt.getLifecycleScope(this));
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(toPx(72), toPx(96));
        coverParams.setMarginEnd(toPx(12));
        card.addView(cover, coverParams);

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(1);
        TextView title = label((t.optBoolean("official") ? "🏅 " : "") + t.optString("title"), 15.0F, -1, true);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(title);
        // Official templates show "官方" in place of "@" plus the nick.
        TextView author = label(t.optBoolean("official") ? "官方" : "@" + t.optString("nick"), 12.0F, -5921358, false);
        author.setPadding(0, toPx(4), 0, 0);
        info.addView(author);
        JSONArray tagArray = t.optJSONArray("tags");
        StringBuilder tagText = new StringBuilder();
        // A missing "tags" array adds nothing, and entries that are not objects are skipped.
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            JSONObject tag = tagArray.optJSONObject(i);
            if (tag != null) tagText.append("# ").append(tag.optString("label")).append("  ");
        }
        if (tagText.length() > 0) {
            // trim drops the two trailing spaces; [{label:"a"},{label:"b"}] becomes "# a  # b".
            TextView tagView = label(tagText.toString().trim(), 12.0F, -3552042, false);
            tagView.setPadding(0, toPx(4), 0, 0);
            tagView.setMaxLines(1);
            info.addView(tagView);
        }
        // optInt yields 0 for a missing count.
        TextView stats = label("🎬 " + t.optInt("uses") + "　❤️ " + t.optInt("likes") + "　🔓 " + t.optInt("unlocks"), 12.0F, -5921358, false);
        stats.setPadding(0, toPx(4), 0, 0);
        info.addView(stats);
        int price = t.optInt("price");
        // A price of 0 shows "免费" whether or not the template is unlocked. Otherwise it shows
        // "已解锁" if unlocked, or for example "30 积分".
        String priceText = price == 0 ? "免费" : t.optBoolean("unlocked") ? "已解锁" : price + " 积分";
        String status = t.optString("status");
        // An empty status or "live" adds nothing. "down" and "rendering" get their own suffix, and
        // any other status gets " · 未上架". For example, price 30, locked, status "down" reads "30
        // 积分 · 已下架".
        if (status.length() > 0 && !"live".equals(status)) {
            priceText += "down".equals(status) ? " · 已下架" : "rendering".equals(status) ? " · 样片处理中" : " · 未上架";
        }
        TextView priceView = label(priceText, 12.0F, -11930, true);
        priceView.setPadding(0, toPx(4), 0, 0);
        info.addView(priceView);
        card.addView(info, new LinearLayout.LayoutParams(0, -2, 1.0F));

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
        cardParams.topMargin = toPx(10);
        list.addView(card, cardParams);
    }

    public final int toPx(int dp) {
        // The cast truncates rather than rounds: at density 2.625, 3 dp gives 7.875, which becomes
        // 7 px.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    private TextView label(CharSequence text, float size, int color, boolean bold) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(color);
        // Turns off the extra font padding so the text sits tight against the paddings set by
        // callers.
        textView.setIncludeFontPadding(false);
        // Keeps the current font family and only adds bold.
        if (bold) textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }
}
