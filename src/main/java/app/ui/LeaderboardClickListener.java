/*
 * Handles clicks on the leaderboard page. Action 0 finishes the activity, and any other action
 * shows a dialog explaining how the creator ranking works.
 */
package app.ui;

import android.view.View;

import com.dy.app.LeaderboardActivity;

public final class LeaderboardClickListener implements View.OnClickListener {
    public final int action;
    public final LeaderboardActivity activity;

    public LeaderboardClickListener(LeaderboardActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LeaderboardActivity page = this.activity;
        switch (action) {
            case 0: {
                a1.g_2.e("this$0", page);
                page.finish();
                return;
            }
            default: {
                a1.g_2.e("this$0", page);
                // The rules dialog has a single button, in the negative slot, with no listener
                // attached.
                AlertBuilder b = new AlertBuilder(page);
                b.title = "创作者榜规则";
                // newDays is read at click time, so the text shows the current value in both
                // places, e.g. 30 gives "30 天内" and "满 30 天".
                int i = page.newDays;
                b.setMessage("按什么排：段位分，和段位弹窗里的是同一个数（创作分 + 活跃分），只比累计总分。\n\n大神榜：所有有在架作品的创作者，列前 100 名。\n\n新人榜：第一个作品上架后 " + i + " 天内的创作者，满 " + i + " 天自动毕业，只留在大神榜。\n\n▲ ▼：和今天零点的名次比；「新」是今天刚上榜。\n\n榜单每 10 分钟更新一次。官方账号和被禁止发作品的账号不参与排名。");
                b.setNegativeButton("知道了", null);
                b.show();
                return;
            }
        }
    }
}
