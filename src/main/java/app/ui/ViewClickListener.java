/*
 * Handles clicks in two ways chosen by kind. Kind 0 forwards the click to the cover image of a
 * player-controls binding, so tapping the attached view behaves like tapping the cover. Any other
 * kind reads TaskOverlay's loaded state JSON and shows a dialog with the daily-task rules in
 * Chinese. The rules fill in todayMax, the series xp, the rank gate and, when present, the current
 * scores. If the state has not been loaded, the click does nothing.
 */
package app.ui;

import android.view.View;

import app.binding.PlayerControlsBinding;
import app.task.TaskOverlay;

import runtime.Checks;

import java.util.Arrays;

import org.json.JSONObject;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PlayerControlsBinding b = (PlayerControlsBinding) target;
                Checks.checkNotNullParameter("$b", b);
                // performClick runs the cover image's own click listener, so both views share one
                // action.
                b.coverImage.performClick();
                return;
            }
            default: {
                // shows the daily task rules built from the loaded task state
                TaskOverlay this$0 = (TaskOverlay) target;
                Checks.checkNotNullParameter("this$0", this$0);
                JSONObject state = (JSONObject) this$0.state;
                if (state != null) {
                    JSONObject rank = state.optJSONObject("rank");
                    JSONObject series = state.optJSONObject("series");
                    // A missing series object makes the series reward show as 0.
                    int seriesXp = series != null ? series.optInt("xp") : 0;
                    StringBuilder sb = new StringBuilder();
                    sb.append("\u3010每天能拿多少\u3011\n每天北京时间 0 点重置，全部做完最多 " + state.optInt("todayMax") + " 经验。");
                    sb.append("同一个作品当天的点赞、收藏、评论各只算一次，取消再点不重复计；自己的作品不算。\n\n");
                    sb.append("【短剧评价】\n每部短剧第一次评价得 " + seriesXp + " 经验（评价要 15 字以上），修改评价不再给，不占每天的上限。\n\n");
                    sb.append("【经验有什么用】\n· 累计的活跃经验决定活跃等级，Lv2 起会显示在你评论的昵称旁边。\n");
                    // The gate defaults to 50 when rank is missing or has no gate key.
                    sb.append("· 也会计入社区段位：创作分满 " + (rank != null ? rank.optInt("gate", 50) : 50) + " 分后才开始计入，最多计入和创作分一样多。段位主要还是靠作品。");
                    // The personal score line appears only when creationScore is present; a
                    // missing activityCounted reads as NaN from optDouble.
                    if (rank != null && rank.has("creationScore")) {
                        double creationScore = rank.optDouble("creationScore");
                        double activityCounted = rank.optDouble("activityCounted");
                        // Each value is shown with one decimal place: for example, 12.34 prints as
                        // 12.3.
                        sb.append(String.format("\n\n你现在：创作分 %.1f，活跃分计入 %.1f。", Arrays.copyOf(new Object[]{Double.valueOf(creationScore), Double.valueOf(activityCounted)}, 2)));
                    }
                    sb.append("\n\n【评论被删除】\n评论被客服删除的，那天评论任务的经验会收回。");
                    String message = sb.toString();
                    Checks.checkNotNullExpressionValue("toString(...)", message);
                    AlertBuilder alertBuilder = new AlertBuilder(this$0.context);
                    alertBuilder.title = "每日任务规则";
                    alertBuilder.message = message;
                    alertBuilder.setNegativeButton("知道了", null);
                    alertBuilder.show();
                    return;
                }
                return;
            }
        }
    }
}
