/*
 * Builds and lays out a wrapping strip of honor chips for an author header. bindHonors clears the
 * strip and adds chips in a fixed order: the honor chip, the ranking chip, the last-week medal,
 * the award icons, the weekly ranking counts and the theme contest results, each from JSON that
 * may be null or partial. addChip makes the plain text chips and dpToPx converts every size.
 * onMeasure and onLayout share one flow rule with 6 dp gaps and 30 dp rows, so the measured height
 * matches where children are placed. The strip hides itself when bindHonors adds no chip.
 */
package com.dy.app;

import app.ui.ActionClickListener4;
import app.ui.ImageLoader;
import app.ui.RankBadges;
import app.ui.StudioClickHandler;

import app.ui2.CommonUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HonorStrip extends ViewGroup {

    public HonorStrip(Context ctx, AttributeSet attrs) { super(ctx, attrs); }

    /**
     * Each call replaces all earlier chips, so repeated binds do not pile up; every array and
     * object argument may be null and then adds nothing.
     */
    public final void bindHonors(JSONObject honor, JSONArray awards, int lastWeekPos, JSONArray weekBadges, CoroutineScope scope, JSONObject ranking, JSONArray themeBadges) {
        this.removeAllViews();
        String honorLabel = honor != null ? honor.optString("label") : null;
        if (honorLabel == null) honorLabel = "";
        // A ranking counts as ranked only with a positive "pos"; a missing pos reads as 0.
        boolean ranked = ranking != null && ranking.optInt("pos") > 0;
        String rankKind = "all";
        JSONObject allRank = ranking != null ? ranking.optJSONObject("all") : null;
        String rankText;
        // Example: ranking {pos:3, b:"new"} gives the new-author board text with position 3 and
        // kind "new"; any other "b", including missing, picks the other board.
        if (ranked) {
            rankKind = ranking.optString("b");
            rankText = (rankKind.equals("new") ? "新人榜" : "大神榜") + "第 " + ranking.optInt("pos") + " 名";
        } else if (allRank != null) {
            if (ranking.optJSONObject("new") != null) rankKind = "new";
            rankText = "全站第 " + allRank.optInt("pos") + " 名";
        } else {
            rankText = "";
            rankKind = "";
        }
        // An empty label skips the honor chip even when honor is not null.
        if (honorLabel.length() > 0) {
            TextView honorChip = new TextView(this.getContext());
            String honorId = honor != null ? honor.optString("id") : null;
            RankBadges.applyBadge(honorChip, honorId == null ? "" : honorId, honorLabel);
            honorChip.setOnClickListener(new StudioClickHandler(this, honorLabel, honor, rankText, rankKind));
            this.addView(honorChip);
        }
        if (ranked) {
            TextView rankChip = new TextView(this.getContext());
            CommonUtils.bindRankBadge(rankChip, ranking);
            this.addView(rankChip);
        }
        // last-week ranking badge
        if (lastWeekPos >= 1 && lastWeekPos < 4) {
            String lwMedal = RankBadges.rankEmoji(lastWeekPos);
            String lwTitle = "上周周榜第 " + lastWeekPos + " 名";
            addChip(lwMedal, lwTitle);
        }
        // award chips, only for icons under /app/awards/
        int honorCount = awards != null ? awards.length() : 0;
        for (int n = 0; n < honorCount; n++) {
            JSONObject award = awards != null ? awards.optJSONObject(n) : null;
            if (award != null) {
                String rel = award.optString("icon");
                // Icons must be a lowercase-led name of at most 40 characters under /app/awards/
                // ending in .png, for example "/app/awards/gold_1.png"; "/app/awards/Gold.png" or
                // a path elsewhere is skipped, award and all.
                Pattern pat = Pattern.compile("^/app/awards/[a-z][a-z0-9_-]{0,39}\\.png$");
                Matcher mat = pat.matcher(rel);
                if (mat.matches()) {
                    LinearLayout layout = new LinearLayout(this.getContext());
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setPadding(dpToPx(3), 0, dpToPx(7), 0);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(dpToPx(12));
                    bg.setColor(0x663D2D15);
                    bg.setStroke(dpToPx(1), 0xFFAE8742);
                    layout.setBackground(bg);
                    ImageView iv = new ImageView(this.getContext());
                    layout.addView(iv, new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)));
                    // The "invention" award shows a bundled drawable instead of loading its icon
                    // through the scope.
                    if ("invention".equals(award.optString("id"))) {
                        iv.setImageResource(2131230948);
                    } else {
                        ImageLoader.loadImage(iv, rel, scope);
                    }
                    TextView tv = new TextView(this.getContext());
                    String label = award.optString("label");
                    tv.setText(label);
                    tv.setTextSize(10);
                    tv.setIncludeFontPadding(false);
                    tv.setTextColor(0xFFFFDF99);
                    layout.addView((View) tv);
                    layout.setContentDescription(award.optString("name"));
                    // The click listener gets the whole award object with code 4.
                    layout.setOnClickListener(new ActionClickListener4(this, 4, award));
                    this.addView(layout);
                }
            }
        }
        // weekly ranking chips
        int rankCount = weekBadges != null ? weekBadges.length() : 0;
        for (int wi = 0; wi < rankCount; wi++) {
            JSONObject obj = weekBadges != null ? weekBadges.optJSONObject(wi) : null;
            if (obj == null) continue;
            int rank = obj.optInt("rank");
            int cnt = obj.optInt("count");
            // Example: rank 2 with count 5 gives the rank-2 emoji followed by " ×5"; rank outside
            // 1 to 3 or a count of 0 or less is skipped.
            if (rank < 1 || rank >= 4 || cnt <= 0) continue;
            String label = RankBadges.rankEmoji(rank) + " ×" + cnt;
            StringBuilder sb2 = new StringBuilder(32);
            sb2.append("周榜第 ");
            sb2.append(rank);
            sb2.append(" 名，累计获得 ");
            sb2.append(cnt);
            sb2.append(" 次");
            addChip(label, sb2.toString());
        }
        // theme award chips: 🏆 大赛冠军×2 etc
        String[] tmNames = new String[]{"", "冠军", "亚军", "季军"};
        int themeCount = themeBadges != null ? themeBadges.length() : 0;
        ArrayList<JSONObject> tlist = new ArrayList<>();
        for (int ti = 0; ti < themeCount; ti++) {
            JSONObject obj = themeBadges != null ? themeBadges.optJSONObject(ti) : null;
            if (obj != null) tlist.add(obj);
        }
        ArrayList<JSONObject> wonBadges = new ArrayList<>();
        for (JSONObject tb : tlist) {
            int rank = tb.optInt("rank");
            if (1 <= rank && rank < 4 && tb.optInt("count") > 0) {
                wonBadges.add(tb);
            }
        }
        ArrayList<Pair<String, String>> list = new ArrayList<>(wonBadges.size());
        for (JSONObject tbe : wonBadges) {
            int tRank = tbe.optInt("rank");
            int tCnt = tbe.optInt("count");
            String tName = tmNames[tRank];
            StringBuilder sa = new StringBuilder(32);
            sa.append("🏆 大赛");
            sa.append(tName);
            // The multiplier appears only for counts above 1: rank 1 with count 2 becomes "🏆
            // 大赛冠军×2", with count 1 just "🏆 大赛冠军".
            String tChipText = sa.toString() + (tCnt > 1 ? "×" + tCnt : "");
            StringBuilder sb = new StringBuilder(4);
            sb.append("主题大赛");
            sb.append(tName);
            sb.append("，累计 ");
            sb.append(tCnt);
            sb.append(" 次");
            String tDesc = sb.toString();
            list.add(new Pair<>(tChipText, tDesc));
        }
        for (Pair<String, String> chip : list) {
            addChip(chip.first, chip.second);
        }
        // 0 is VISIBLE and 8 is GONE, so an author with no chips takes no space in the header.
        this.setVisibility((this.getChildCount() != 0) ? 0 : 8);
        this.requestLayout();
    }

    /**
     * Used for the last-week, weekly and theme chips; desc serves both as the accessibility
     * description and as the value handed to the click listener with code 5.
     */
    public final void addChip(String text, String desc) {
        TextView chip = new TextView(this.getContext());
        chip.setText(text);
        chip.setTextSize(12);
        chip.setTextColor(android.graphics.Color.WHITE);
        chip.setGravity(Gravity.CENTER);
        chip.setIncludeFontPadding(false);
        chip.setPadding(dpToPx(6), 0, dpToPx(6), 0);
        chip.setContentDescription(desc);
        GradientDrawable bg = new GradientDrawable(); bg.setColor(0x663C3030);
        bg.setCornerRadius(dpToPx(12)); chip.setBackground(bg);
        chip.setOnClickListener(new ActionClickListener4(chip, 5, desc));
        this.addView(chip);
    }

    /**
     * The result is truncated, not rounded: 6 dp at density 2.625 is 15.75, which becomes 15 px.
     */
    public final int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }

    // flow layout: chips wrap onto a new row when the current one is full
    @Override public final void onMeasure(int wSpec, int hSpec) {
        // Available width excludes padding and is clamped to 0, so a spec narrower than the
        // padding still measures children.
        int width = android.view.View.MeasureSpec.getSize(wSpec) - getPaddingLeft() - getPaddingRight();
        if (width < 0) width = 0;
        int usedH = 0, lineW = 0, lineH = 0, i = 0;
        int cnt = getChildCount();
        while (i < cnt) {
            android.view.View ch = getChildAt(i);
            int wSpecChild = android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.AT_MOST);
            // Every child is forced to exactly 30 dp high and at most the available width.
            int hSpecChild = android.view.View.MeasureSpec.makeMeasureSpec(dpToPx(30), android.view.View.MeasureSpec.EXACTLY);
            ch.measure(wSpecChild, hSpecChild);
            // A chip wraps only when the row already holds one, so a chip wider than the strip
            // sits alone on its row instead of looping. Example at density 1 with width 300 and
            // 100 px chips: lineW reaches 212 after two chips, and 212 + 100 > 300 moves the third
            // to a new row.
            if (lineW + ch.getMeasuredWidth() > width && lineW > 0) {
                usedH += lineH + dpToPx(6); lineW = 0; lineH = 0;
            }
            // lineW includes the 6 dp gap after each chip, so the wrap test above counts the gap
            // before the next chip.
            lineW += ch.getMeasuredWidth() + dpToPx(6);
            lineH = Math.max(lineH, ch.getMeasuredHeight());
            i++;
        }
        // The last row is added after the loop; rows are separated by 6 dp, so two rows of 30 dp
        // at density 1 give 66 px plus padding.
        usedH += lineH;
        // Width always takes the full spec size, while height follows the rows counted above.
        int w = android.view.View.resolveSize(android.view.View.MeasureSpec.getSize(wSpec), wSpec);
        int h = android.view.View.resolveSize(usedH + getPaddingTop() + getPaddingBottom(), hSpec);
        setMeasuredDimension(w, h);
    }

    @Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineH = 0, cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            android.view.View ch = getChildAt(i);
            // Same wrap rule as onMeasure, measured against the laid-out width minus padding; the
            // two must stay in step or chips land outside the measured height.
            if (x + ch.getMeasuredWidth() > getWidth() - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft(); y += lineH + dpToPx(6); lineH = 0;
            }
            ch.layout(x, y, x + ch.getMeasuredWidth(), y + ch.getMeasuredHeight());
            x += ch.getMeasuredWidth() + dpToPx(6); lineH = Math.max(lineH, ch.getMeasuredHeight());
        }
    }
}
