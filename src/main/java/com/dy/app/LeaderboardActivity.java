package com.dy.app;

import app.ui.ActionClickListener3;
import app.ui.ImageLoader;
import app.ui.LeaderboardAction;
import app.ui.LeaderboardClickListener;
import app.ui.LeaderboardClickListener2;
import app.ui.LeaderboardItemClickListener;
import app.ui.LeaderboardLoader;
import app.ui.MultiDispatchListener;
import app.ui.RankBadges;
import app.ui.SelectionStyleFunction;
import app.ui.StudioDialogs;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The creator leaderboards (extra "board": "all" or "new"), built in code like ContestActivity.
 * Each board's last response is kept in responseCache, so switching back shows it at once while
 * LeaderboardLoader fetches it again; loadSeq drops the answers of boards the user has left.
 */
public final class LeaderboardActivity extends BaseActivity {

    public LinearLayout head;
    public LinearLayout body;
    public LinearLayout meBar;
    public final Map<String, JSONObject> responseCache = new HashMap<>();
    public final Map<String, TextView> tabs = new HashMap<>();
    public String board = "all";
    public int loadSeq;
    public int newDays = 30;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getColor(R.color.bg));

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(1);

        LinearLayout headRow = new LinearLayout(this);
        headRow.setGravity(16);
        headRow.setPadding(dp(8), dp(4), dp(12), dp(4));
        head = headRow;
        TextView back = label("‹", 28.0F, -1, false);
        back.setGravity(17);
        back.setMinWidth(dp(44));
        back.setMinHeight(dp(44));
        back.setContentDescription("返回");
        back.setOnClickListener(new LeaderboardClickListener(this, 0));
        headRow.addView(back);
        headRow.addView(label("创作者榜", 17.0F, -1, true), new LinearLayout.LayoutParams(0, -2, 1.0F));
        TextView rules = label("规则", 13.0F, -5921358, false);
        rules.setGravity(17);
        rules.setMinHeight(dp(44));
        rules.setPadding(dp(10), 0, dp(4), 0);
        rules.setOnClickListener(new LeaderboardClickListener(this, 1));
        headRow.addView(rules);
        column.addView(headRow);

        LinearLayout tabRow = new LinearLayout(this);
        tabRow.setPadding(dp(14), 0, dp(14), dp(6));
        String[][] names = {{"all", "大神榜"}, {"new", "新人榜"}};
        for (int i = 0; i < names.length; i++) {
            TextView tab = label(names[i][1], 15.0F, -1, false);
            tab.setGravity(17);
            tab.setMinHeight(dp(36));
            tab.setPadding(dp(14), 0, dp(14), 0);
            tab.setOnClickListener(new ActionClickListener3(new LeaderboardAction(this, i), i));
            tabs.put(names[i][0], tab);
            tabRow.addView(tab);
        }
        column.addView(tabRow);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(1);
        // The bottom padding keeps the last row clear of the bar that floats over the list.
        list.setPadding(dp(14), dp(4), dp(14), dp(96));
        body = list;
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        column.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(16);
        bar.setPadding(dp(14), dp(10), dp(14), dp(10));
        GradientDrawable barBg = new GradientDrawable();
        barBg.setColor(-14541808);
        barBg.setCornerRadius(StudioDialogs.dpToPx(this, 14));
        bar.setBackground(barBg);
        bar.setVisibility(8);
        meBar = bar;
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-1, -2, 80);
        barParams.leftMargin = dp(12);
        barParams.rightMargin = dp(12);
        barParams.bottomMargin = dp(12);
        root.addView(bar, barParams);

        setContentView(root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new MultiDispatchListener(5, this));
        String first = getIntent().getStringExtra("board");
        loadBoard("new".equals(first) ? "new" : "all");
    }

    /**
     * Shows the board: its cached rows at once when there are any, then the server's.
     */
    public final void loadBoard(String name) {
        board = name;
        final int seq = ++loadSeq;
        SelectionStyleFunction style = new SelectionStyleFunction(0, this);
        for (Map.Entry<String, TextView> e : tabs.entrySet()) {
            style.invoke(e.getValue(), e.getKey().equals(name), -1, -14803162);
        }
        JSONObject cached = responseCache.get(name);
        if (cached != null) {
            renderBoard(cached);
        } else {
            body.removeAllViews();
            body.addView(createMessage("加载中…"));
            meBar.setVisibility(8);
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new LeaderboardLoader(name, this, seq).run(continuation));
    }

    public final void renderBoard(JSONObject json) {
        body.removeAllViews();
        boolean isNew = "new".equals(board);
        if (isNew) {
            TextView note = label("第一个作品上架后 " + newDays + " 天内的创作者，按段位分排。", 12.0F, -5921358, false);
            note.setPadding(0, 0, 0, dp(6));
            body.addView(note);
        }
        JSONArray rows = json.optJSONArray("rows");
        if (rows == null || rows.length() == 0) {
            body.addView(createMessage(isNew ? "新人榜暂时没有人。" : "榜单暂时没有人。"));
        } else {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null) body.addView(buildRow(row));
            }
        }
        renderMe(json.optJSONObject("me"), isNew);
    }

    private LinearLayout buildRow(JSONObject row) {
        LinearLayout line = new LinearLayout(this);
        line.setGravity(16);
        line.setPadding(0, dp(8), 0, dp(8));
        line.setOnClickListener(new LeaderboardItemClickListener(this, row, 0));

        int pos = row.optInt("pos");
        String rank = RankBadges.rankEmoji(pos);
        TextView posView = label(rank.length() == 0 ? String.valueOf(pos) : rank, pos <= 3 ? 20.0F : 15.0F, -4933434, true);
        posView.setGravity(17);
        line.addView(posView, new LinearLayout.LayoutParams(dp(36), -2));

        ImageView avatar = new ImageView(this);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable avatarBg = new GradientDrawable();
        avatarBg.setShape(GradientDrawable.OVAL);
        avatarBg.setColor(-14539989);
        avatar.setBackground(avatarBg);
        avatar.setClipToOutline(true);
        ImageLoader.loadImage(avatar, row.optString("avatar"), LifecycleOwnerKt.getLifecycleScope(this));
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        avatarParams.setMarginEnd(dp(10));
        line.addView(avatar, avatarParams);

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(1);
        String nick = row.optString("nick");
        TextView nickView = label(nick.length() == 0 ? "匿名" : nick, 14.0F, -1, true);
        nickView.setMaxLines(1);
        nickView.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(nickView);
        JSONObject tier = row.optJSONObject("rank");
        String tierLabel = tier != null ? tier.optString("label") : "";
        TextView sub = label((tierLabel.length() > 0 ? tierLabel + " · " : "") + row.optInt("works") + " 个作品", 12.0F, -5921358, false);
        sub.setPadding(0, dp(2), 0, 0);
        info.addView(sub);
        line.addView(info, new LinearLayout.LayoutParams(0, -2, 1.0F));

        LinearLayout scoreBox = new LinearLayout(this);
        scoreBox.setOrientation(1);
        scoreBox.setGravity(17);
        TextView score = label(String.valueOf(row.optInt("score")), 16.0F, -11930, true);
        score.setGravity(17);
        scoreBox.addView(score);
        int chg = row.optInt("chg");
        TextView scoreLabel = label(chg > 0 ? "▲" + chg : chg < 0 ? "▼" + (-chg) : "段位分", 11.0F, chg > 0 ? -8462172 : chg < 0 ? -38290 : -5921358, false);
        scoreLabel.setGravity(17);
        scoreBox.addView(scoreLabel);
        line.addView(scoreBox, new LinearLayout.LayoutParams(dp(64), -2));
        return line;
    }

    /**
     * The bar over the list: the viewer's place, or a way on when the viewer is not on this board.
     */
    private void renderMe(JSONObject me, boolean isNew) {
        meBar.removeAllViews();
        if (me == null) {
            meBar.setVisibility(8);
            return;
        }
        meBar.setVisibility(0);
        int pos = me.optInt("pos");
        String text;
        String action = null;
        if (me.optBoolean("excluded")) {
            text = "官方账号不参与排名";
        } else if (pos > 0) {
            text = "我的名次：第 " + pos + " 名 · 段位分 " + me.optInt("score");
        } else if (isNew) {
            text = "你不在新人榜上（段位分 " + me.optInt("score") + "）";
            action = "看大神榜 ›";
        } else {
            text = "还没上榜 · 段位分 " + me.optInt("score");
            action = "去做一条 ›";
        }
        meBar.addView(label(text, 13.0F, -1, false), new LinearLayout.LayoutParams(0, -2, 1.0F));
        if (action != null) {
            TextView go = label(action, 13.0F, -11930, true);
            go.setMinHeight(dp(32));
            go.setGravity(17);
            go.setOnClickListener(new LeaderboardClickListener2(isNew, this));
            meBar.addView(go);
        }
    }

    public final TextView createMessage(String text) {
        TextView message = label(text, 14.0F, -5789001, false);
        message.setGravity(17);
        message.setPadding(dp(24), dp(60), dp(24), dp(60));
        return message;
    }

    public final void openAuthor(JSONObject item) {
        startActivity(new Intent(this, GridActivity.class).putExtra("mode", "author").putExtra("id", item.optString("uid"))
                .putExtra("title", "@" + item.optString("nick")));
    }

    public final int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    private TextView label(CharSequence text, float size, int color, boolean bold) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        if (bold) textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }
}
