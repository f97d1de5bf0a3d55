/*
 * Click listener shared by several contest-screen views, with the constructor's action code
 * choosing the behaviour. Code 0 opens playback of a work under the "hot" key, and 1 launches the
 * submit screen with a trimmed copy of the contest. Code 2 switches the activity to another
 * contest's detail, and any other code opens playback of a ranking entry under the activity's
 * current sort key. The payload is the JSON object of the row that was clicked.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import a1.g_2;
import com.dy.app.ContestActivity;
import com.dy.app.ContestSubmitActivity;

import java.util.List;

import org.json.JSONObject;

public final class ContestClickListener2 implements View.OnClickListener {
    public final int action;
    public final ContestActivity activity;
    public final JSONObject payload;

    public ContestClickListener2(ContestActivity activity, JSONObject payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (this.action) {
                case 0: {
                    ContestActivity contestActivity = this.activity;
                    g_2.e("this$0", contestActivity);
                    JSONObject work = this.payload;
                    g_2.e("$w", work);
                    // optString gives "" for a missing pid, so playback still opens, with an empty
                    // id.
                    String pid = work.optString("pid");
                    g_2.d("optString(...)", pid);
                    contestActivity.openPlayback(pid, "hot");
                    return;
                }
                case 1: {
                    ContestActivity contestActivity = this.activity;
                    g_2.e("this$0", contestActivity);
                    JSONObject contest = this.payload;
                    g_2.e("$c", contest);
                    JSONObject fields = new JSONObject();
                    // Only these eight keys are copied; a key missing from the contest yields null
                    // from opt, and put with a null value leaves it out of the extra.
                    for (String key : (List<String>) kotlin.collections.CollectionsKt.listOf(new String[]{"id", "title", "minDur", "maxDur", "maxEntries", "myLeft", "startAt", "state"})) {
                        fields.put(key, contest.opt(key));
                    }
                    Intent intent = new Intent(contestActivity, ContestSubmitActivity.class).putExtra("contest", fields.toString());
                    g_2.d("putExtra(...)", intent);
                    // Launched through the activity's result launcher, so the activity receives
                    // the submit screen's result.
                    contestActivity.pickLauncher.launch(intent);
                    return;
                }
                case 2: {
                    ContestActivity contestActivity = this.activity;
                    g_2.e("this$0", contestActivity);
                    JSONObject contest = this.payload;
                    g_2.e("$c", contest);
                    // contestId must be set before loadDetail, which loads whatever contest the
                    // activity currently holds.
                    contestActivity.backPending = true;
                    String id = contest.optString("id");
                    g_2.d("optString(...)", id);
                    contestActivity.contestId = id;
                    contestActivity.loadDetail();
                    return;
                }
                default: {
                    ContestActivity contestActivity = this.activity;
                    g_2.e("this$0", contestActivity);
                    JSONObject entry = this.payload;
                    g_2.e("$r", entry);
                    String pid = entry.optString("pid");
                    g_2.d("optString(...)", pid);
                    // Uses the sortKey the activity holds at click time, not the one it held when
                    // the listener was created.
                    contestActivity.openPlayback(pid, contestActivity.sortKey);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // Lets a JSONException from put propagate unwrapped even though onClick declares no
            // checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
