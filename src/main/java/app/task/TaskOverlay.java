/*
 * Builds the daily task card by hand from a task state JSON object. render clears the card, adds a
 * header with today's experience and a rules link, then adds one row per task with its label,
 * reward and status. The card keeps the four navigation callbacks given at construction and passes
 * itself to the click actions, which can reach them from there. render changes views, so it
 * belongs on the UI thread, and each call rebuilds the card from nothing, so calling it twice
 * leaves no duplicate rows.
 */
package app.task;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MembershipGateAction;
import app.ui.TaskHintAction;
import app.ui.ViewClickListener;

import com.dy.app.MainActivity;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The daily task card of the "mine" panel: one row per task of GET /app/api/tasks, with the
 * day's experience and the rules. A row's tap goes through TaskHintAction (the series review row
 * through MembershipGateAction), which ends in one of the four actions handed in here.
 */
public final class TaskOverlay {
    public final Context context;
    public final LinearLayout tasksView;
    /** A member-only task for a non-member: the member screen. */
    public final Function0 onMember;
    /** The series review task: the series catalogue. */
    public final Function0 onSeries;
    /** The check-in task. */
    public final Function0 onCheckin;
    /** Tasks done by watching and reacting: back to the feed. */
    public final Function0 onFeed;
    /** The last task state that was rendered, null until one is loaded. */
    public Object state;

    public TaskOverlay(MainActivity activity, LinearLayout tasksView, Function0 onMember, Function0 onSeries,
            Function0 onCheckin, Function0 onFeed) {
        this.context = activity;
        this.tasksView = tasksView;
        this.onMember = onMember;
        this.onSeries = onSeries;
        this.onCheckin = onCheckin;
        this.onFeed = onFeed;
    }

    /**
     * Converts dp to pixels by the screen density and truncates the result: at density 2.75, dp(9)
     * gives 24 pixels, not 24.75.
     */
    private int dp(int value) {
        return (int) (value * this.context.getResources().getDisplayMetrics().density);
    }

    private TextView text(CharSequence value, float size, int color) {
        TextView view = new TextView(this.context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }

    /** Replaces the card's rows with the given task state. */
    public final void render(JSONObject state) {
        this.state = state;
        LinearLayout card = this.tasksView;
        card.removeAllViews();
        card.setOrientation(LinearLayout.VERTICAL);
        // optBoolean gives false when the key is missing, so a state without member is treated as
        // a non-member.
        boolean member = state.optBoolean("member");

        LinearLayout header = new LinearLayout(this.context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text("每日任务　今日 " + state.optInt("xpToday") + " / " + state.optInt("todayMax") + " 经验", 15f, 0xFFFFFFFF);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView rules = text("规则 ›", 13f, 0xFFB0B0B0);
        rules.setPadding(dp(8), dp(6), 0, dp(6));
        rules.setOnClickListener(new ViewClickListener(1, this));
        header.addView(rules);
        card.addView(header);

        JSONArray items = state.optJSONArray("items");
        // A missing items array gives zero rows and leaves just the header.
        int count = items != null ? items.length() : 0;
        for (int i = 0; i < count; i++) {
            JSONObject task = items.optJSONObject(i);
            if (task == null) {
                continue;
            }
            boolean done = task.optBoolean("done");
            String status;
            // A done task always shows as done. Otherwise a need above zero shows progress, for
            // example progress 2 and need 5 give "2 / 5", and a need of zero or a missing need
            // shows the prompt to act.
            if (done) {
                status = "已完成";
            } else if (task.optInt("need") > 0) {
                status = task.optInt("progress") + " / " + task.optInt("need");
            } else {
                status = "去完成 ›";
            }
            LinearLayout row = new LinearLayout(this.context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(9), 0, dp(9));
            String label = task.optString("label") + "　+" + task.optInt("xp") + " 经验"
                    + (task.optBoolean("member") ? "　会员" : "");
            row.addView(text(label, 14f, done ? 0xFF8A8A8A : 0xFFE6E6E6),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(text(status, 13f, done ? 0xFF8A8A8A : 0xFFFFC857));
            // The review task is gated only on the viewer's membership. Every other task gets a
            // hint action that is told whether the task is done, and whether it is member-only
            // while the viewer is not a member.
            Function0 action = "review".equals(task.optString("id"))
                    ? new MembershipGateAction(member, this)
                    : new TaskHintAction(task, task.optBoolean("member") && !member, this, done);
            // Each loop pass declares its own final action, so the lambda calls this row's action
            // and not the last one built.
            row.setOnClickListener(view -> action.invoke());
            card.addView(row);
        }
    }
}
