/*
 * Handles the user page's buttons by kind: 0 closes the page, 1 toggles follow, 2 asks whether to
 * block or unblock the author, and any other kind opens the sort picker. The follow state changes
 * in the UI before the request is sent. The sort picker reports the chosen option through
 * CallbackLambda, which receives the same option list the picker was built from.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.dy.app.GridActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GridClickListener implements View.OnClickListener {
    public final int kind;
    public final GridActivity activity;

    public GridClickListener(GridActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GridActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                boolean wasFollowed = activity.followed;
                // The toggle is applied and shown at once. FollowTask receives the value from
                // before the toggle.
                activity.followed = !wasFollowed;
                activity.updateFollowButton();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowTask(activity, wasFollowed, null));
                break;
            }
            case 2: {
                boolean block = !activity.blocked;
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                alertBuilder.setTitle((block ? "拉黑 @" : "解除拉黑 @") + activity.nick + "？");
                alertBuilder.message = block
                        ? "推荐和最新流将不再出现他的作品，关注关系也会一并解除。"
                        : "他的作品会重新出现在推荐和最新流里。";
                alertBuilder.setPositiveButton("取消", null);
                // The confirming action sits on the negative button, and its blocking flag is the
                // opposite of the current blocked state.
                alertBuilder.setNegativeButton(block ? "拉黑" : "解除", new BlockConfirmListener(activity, block));
                alertBuilder.show();
                break;
            }
            default: {
                List list = CollectionsKt.listOf(new Pair[]{new Pair("favs", "收藏最多"),
                        new Pair("likes", "点赞最多"),
                        new Pair("new", "最新发布")});
                TextView sortMenu = activity.b.sortMenu;
                // The labels keep the order of the pairs, so index i in labels is the option at
                // index i in list.
                ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    labels.add((String) ((Pair) iterator.next()).getSecond());
                }
                // 当前排序在列表中的位置，找不到时为 -1
                Iterator iterator1 = list.iterator();
                // selected counts keys until a1.g_2.a accepts one together with activity.sort. For
                // example, sort likes gives 1, and a sort that no key matches ends at -1.
                int selected = 0;
                while (true) {
                    if (!iterator1.hasNext()) {
                        selected = -1;
                        break;
                    }
                    if (a1.g_2.a(((Pair) iterator1.next()).getFirst(), activity.sort)) {
                        break;
                    }
                    selected++;
                }
                StudioDialogs.showPickerPopup(sortMenu, labels, selected, new CallbackLambda(activity, 1, list));
                break;
            }
        }
    }
}
