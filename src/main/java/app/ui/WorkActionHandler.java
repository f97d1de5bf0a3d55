/*
 * Dispatches feed actions on the main screen as a two-argument function reference whose receiver
 * is a MainActivity; the int fixed at construction picks the action. Each call takes a page index
 * and a FeedItem, acts on that item and returns Unit. Report and block open a confirmation dialog.
 * Like, favourite and follow flip the item's fields at once, redraw that page, vibrate, then
 * launch a coroutine in the activity's lifecycle scope carrying the previous values. The remaining
 * actions open a template or unlock flow, the comment panel, or a generic item task.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.binding.CommentBinding;
import com.dy.app.MainActivity;
import com.dy.app.TemplateDetailActivity;

public final class WorkActionHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 report, 1 block, 2 template or unlock, 3 like, 4 favourite,
     * 5 follow, 6 comments, and any other value the generic item task.
     */
    public final int action;

    /**
     * The first six arguments go to FunctionReferenceImpl unchanged. The receiver must be a
     * MainActivity, because every branch casts it to one.
     */
    public WorkActionHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int action) {
        super(arity, receiver, owner, name, signature, flags);
        this.action = action;
    }

    @Override
    public final Object invoke(Object index, Object value) {
        switch (this.action) {
            case 0:
                ((Number) index).intValue();
                FeedItem videoItem = (FeedItem) value;
                a1.g_2.e("p1", videoItem);
                MainActivity mainActivity0 = (MainActivity) this.receiver;
                mainActivity0.getClass();
                // Own works cannot be reported; for them nothing is shown and Unit is still
                // returned.
                if (!videoItem.mine) {
                    AlertBuilder reportDialog = new AlertBuilder(mainActivity0);
                    reportDialog.title = "举报这条作品？";
                    String title = videoItem.title;
                    // An empty title is replaced by a placeholder word in the dialog message.
                    reportDialog.setMessage("《" + String.valueOf(title.length() == 0 ? "无题" : title) + "》\n举报会送到管理员那边人工处理。");
                    reportDialog.setNegativeButton("取消", null);
                    reportDialog.setPositiveButton("举报", new DialogClickListener(mainActivity0, 4, videoItem));
                    reportDialog.show();
                }
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) index).intValue();
                FeedItem videoItem2 = (FeedItem) value;
                a1.g_2.e("p1", videoItem2);
                MainActivity mainActivity = (MainActivity) this.receiver;
                mainActivity.getClass();
                if (!videoItem2.mine) {
                    // z is the intended new state: true means block and false means unblock. It
                    // picks the title, message and button text.
                    boolean z = !videoItem2.blocked;
                    AlertBuilder blockDialog = new AlertBuilder(mainActivity);
                    blockDialog.setTitle((z ? "拉黑 @" : "取消拉黑 @") + videoItem2.nick + "？");
                    blockDialog.message = z ? "推荐和最新流将不再出现他的作品，关注关系也会一并解除。" : "他的作品会重新出现在推荐和最新流里。";
                    blockDialog.setNegativeButton("取消", null);
                    // The listener receives the item, the intended state and the page index of the
                    // tapped work.
                    blockDialog.setPositiveButton(z ? "拉黑" : "取消拉黑", new BlockClickListener(mainActivity, videoItem2, z, intValue2));
                    blockDialog.show();
                }
                return Unit.INSTANCE;
            case 2:
                ((Number) index).intValue();
                FeedItem videoItem3 = (FeedItem) value;
                a1.g_2.e("p1", videoItem3);
                MainActivity mainActivity2 = (MainActivity) this.receiver;
                mainActivity2.getClass();
                String templateId = videoItem3.tpl;
                // Items with a non-empty template id open its detail screen, and no token check is
                // made.
                if (templateId.length() > 0) {
                    Intent intent = new Intent(mainActivity2, TemplateDetailActivity.class);
                    intent.putExtra("tplId", templateId);
                    mainActivity2.startActivity(intent);
                } else {
                    SharedPreferences prefs = app.common.Session.prefs;
                    if (prefs == null) {
                        a1.g_2.h("sp");
                        // A missing prefs object ends this branch with throw null instead of
                        // reaching the token lookup.
                        throw null;
                    }
                    String token = prefs.getString("token", null);
                    // XOR with true negates the test, so the unlock runs only for a non-empty
                    // stored token; a missing or empty token goes to sign-in.
                    if ((token == null || token.length() == 0) ^ true) {
                        mainActivity2.startUnlock(videoItem3, false);
                    } else {
                        mainActivity2.redirectToAuth();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                int intValue3 = ((Number) index).intValue();
                FeedItem videoItem4 = (FeedItem) value;
                a1.g_2.e("p1", videoItem4);
                MainActivity mainActivity3 = (MainActivity) this.receiver;
                mainActivity3.getClass();
                // Own works show a toast and change nothing.
                if (videoItem4.mine) {
                    mainActivity3.showToast("不能给自己的作品点赞");
                } else {
                    boolean wasLiked = videoItem4.liked;
                    int oldLikeCount = videoItem4.likes;
                    videoItem4.liked = !wasLiked;
                    // Example: liked with 3 likes becomes unliked with 2. A stale count of 0 while
                    // liked would give -1, which is clamped to 0.
                    int newLikeCount = oldLikeCount + (!wasLiked ? 1 : -1);
                    if (newLikeCount < 0) {
                        newLikeCount = 0;
                    }
                    videoItem4.likes = newLikeCount;
                    // The page is redrawn before the task is launched, so the change shows at
                    // once. The task receives wasLiked and oldLikeCount, the values from before
                    // this tap.
                    mainActivity3.refreshPageHolder(intValue3);
                    mainActivity3.vibrateTick();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleLikeTask(videoItem4, mainActivity3, intValue3, wasLiked, oldLikeCount, null));
                }
                return Unit.INSTANCE;
            case 4:
                int intValue4 = ((Number) index).intValue();
                FeedItem videoItem5 = (FeedItem) value;
                a1.g_2.e("p1", videoItem5);
                MainActivity mainActivity4 = (MainActivity) this.receiver;
                mainActivity4.getClass();
                // Unlike likes, favourites have no own-work check.
                boolean wasFavorited = videoItem5.faved;
                int oldFavoriteCount = videoItem5.favs;
                videoItem5.faved = !wasFavorited;
                // Same plus or minus one with a floor of zero as likes: an item showing 0
                // favourites while favourited stays at 0.
                int newFavoriteCount = oldFavoriteCount + (!wasFavorited ? 1 : -1);
                if (newFavoriteCount < 0) {
                    newFavoriteCount = 0;
                }
                videoItem5.favs = newFavoriteCount;
                mainActivity4.refreshPageHolder(intValue4);
                mainActivity4.vibrateTick();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteToggleTask(videoItem5, mainActivity4, intValue4, wasFavorited, oldFavoriteCount, null));
                return Unit.INSTANCE;
            case 5:
                int intValue5 = ((Number) index).intValue();
                FeedItem videoItem6 = (FeedItem) value;
                a1.g_2.e("p1", videoItem6);
                MainActivity mainActivity5 = (MainActivity) this.receiver;
                mainActivity5.getClass();
                if (!videoItem6.mine) {
                    // Only the flag flips; no follower count is touched here. The task receives
                    // wasFollowing, the state before the tap.
                    boolean wasFollowing = videoItem6.followed;
                    videoItem6.followed = !wasFollowing;
                    mainActivity5.refreshPageHolder(intValue5);
                    mainActivity5.vibrateTick();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity5), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowToggleTask(intValue5, videoItem6, null, mainActivity5, wasFollowing));
                }
                return Unit.INSTANCE;
            case 6:
                ((Number) index).intValue();
                FeedItem videoItem7 = (FeedItem) value;
                a1.g_2.e("p1", videoItem7);
                CommentSection commentPanel = ((MainActivity) this.receiver).commentSheet;
                // The panel is expected to exist; a null panel ends this path with throw null.
                if (commentPanel != null) {
                    // Reset the panel for the selected work and load its first page
                    commentPanel.cursor = videoItem7.pid;
                    commentPanel.commentCount = videoItem7.comments;
                    // Paging is reset (offset 0, more pages assumed), the old rows are cleared and
                    // the adapter is notified before any load. This way the list never shows the
                    // previous work's comments.
                    commentPanel.offset = 0;
                    commentPanel.hasMore = true;
                    commentPanel.rows.clear();
                    commentPanel.adapter.notifyDataSetChanged();
                    // The reply target and the input text are both reset to empty so nothing
                    // carries over from the previous work.
                    commentPanel.setReplyTarget("", "");
                    CommentBinding binding = commentPanel.binding;
                    binding.input.setText("");
                    binding.root.setVisibility(0);
                    commentPanel.refreshHeader();
                    binding.emptyView.setVisibility(8);
                    // The loading view is shown and the empty view hidden before loadPage is
                    // called.
                    binding.loadingView.setVisibility(0);
                    commentPanel.loadPage();
                    return Unit.INSTANCE;
                }
                a1.g_2.h("comments");
                throw null;
            default:
                int intValue6 = ((Number) index).intValue();
                FeedItem videoItem8 = (FeedItem) value;
                a1.g_2.e("p1", videoItem8);
                MainActivity mainActivity6 = (MainActivity) this.receiver;
                mainActivity6.getClass();
                // No local state changes in this branch; the item, activity and index are handed
                // to the task.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity6), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VideoItemTask(videoItem8, mainActivity6, intValue6, null));
                return Unit.INSTANCE;
        }
    }
}
