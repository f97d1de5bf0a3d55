/*
 * Opens the playback screen for a tapped item, from the grid screen for action 0 or from search
 * results for any other action. Both branches pass the feed source, query, sort, item pid and
 * tapped position as intent extras, so playback gets the feed context along with the tapped item.
 * The owner is cast to the activity type that the action implies, so a mismatched pair fails with
 * ClassCastException.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dy.app.GridActivity;
import com.dy.app.PlaybackActivity;
import com.dy.app.SearchActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import runtime.Checks;
import com.dy.app.BaseActivity;
import kotlin.collections.CollectionsKt;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int action;
    public final BaseActivity owner;
    public final int position;

    /**
     * Note the argument order: the position comes before the action code.
     */
    public ItemClickListener2(BaseActivity baseActivity, int i, int i2) {
        this.action = i2;
        this.owner = baseActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                GridActivity gridActivity = (GridActivity) this.owner;
                Checks.checkParameterNotNull("this$0", gridActivity);
                // In favf mode the source is favf and the sort extra is an empty string. In any
                // other mode the source is author and the activity's sort is sent.
                Intent intent = new Intent(gridActivity, PlaybackActivity.class)
                        .putExtra("feedSrc", Checks.areEqual(gridActivity.mode, "favf") ? "favf" : "author")
                        .putExtra("feedQ", gridActivity.id)
                        .putExtra("feedSort", Checks.areEqual(gridActivity.mode, "favf") ? "" : gridActivity.sort);
                ArrayList list = gridActivity.items;
                int position = this.position;
                // get is used here, so a position past the end of items throws. The search branch
                // uses getOrNull instead and simply does nothing.
                gridActivity.startActivity(intent.putExtra("feedPid", ((JSONObject) list.get(position)).optString("pid"))
                        .putExtra("feedOffset", position));
                return;
            }
            default: {
                SearchActivity searchActivity = (SearchActivity) this.owner;
                Checks.checkParameterNotNull("this$0", searchActivity);
                ArrayList list = searchActivity.resultItems;
                int position = this.position;
                FeedItem result = (FeedItem) CollectionsKt.getOrNull(list, position);
                if (result != null) {
                    searchActivity.startActivity(new Intent(searchActivity, PlaybackActivity.class).putExtra("feedSrc", "search")
                            .putExtra("feedQ", searchActivity.query).putExtra("feedKind", searchActivity.kind)
                            .putExtra("feedPid", result.pid).putExtra("feedOffset", position)
                            .putExtra("feedSort", searchActivity.sort));
                }
                return;
            }
        }
    }
}
