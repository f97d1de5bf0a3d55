/*
 * Posted work for MainActivity, chosen by an action code. The actions hide the fullscreen views
 * and the series panel, attach the feed player to the current page, reload the feed, show the
 * notification prompt, reset the requested orientation, or clear the hint flag. Cases 1, 4 and 5
 * share one path: they take the pager's first child, continue only when it is a RecyclerView, and
 * pass it with currentIndex to the feed adapter's attachPlayer. A missing binding or adapter
 * throws through Checks.throwUninitialized, so these runnables must run only after the activity
 * has set both.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.MainActivity;

import runtime.Checks;
import app.binding.PlayerBinding;

public final class MainActivityRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        View view2;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Every view from fullscreenViews is hidden first. The series panel's root is then
                // hidden too when a seriesController exists; a null controller or root is skipped.
                for (View view3 : mainActivity.fullscreenViews()) {
                    view3.setVisibility(8);
                }
                SeriesPanel seriesPanel = mainActivity.seriesController;
                if (seriesPanel != null) {
                    view2 = seriesPanel.root;
                } else {
                    view2 = null;
                }
                if (view2 != null) {
                    view2.setVisibility(8);
                    return;
                }
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mainActivity);
                PlayerBinding playerBinding = mainActivity.binding;
                if (playerBinding != null) {
                    View childAt = playerBinding.pager.getChildAt(0);
                    RecyclerView recyclerView;
                    if (childAt instanceof RecyclerView) {
                        recyclerView = (RecyclerView) childAt;
                    } else {
                        recyclerView = null;
                    }
                    // When the first child is not a RecyclerView, the runnable returns without
                    // attaching and without touching the adapter.
                    if (recyclerView != null) {
                        FeedAdapter2 itemAdapter = mainActivity.feedAdapter;
                        if (itemAdapter != null) {
                            // The last argument is false here and in case 4; only case 5 passes
                            // true.
                            itemAdapter.attachPlayer(recyclerView, mainActivity.currentIndex, false);
                            return;
                        } else {
                            Checks.throwUninitialized("adapter");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Checks.throwUninitialized("b");
                    throw null;
                }
            case 2:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Cases 2 and 3 both reload the feed page with an empty string argument.
                mainActivity.loadFeedPage("");
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.loadFeedPage("");
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", mainActivity);
                PlayerBinding playerBinding2 = mainActivity.binding;
                if (playerBinding2 != null) {
                    View childAt2 = playerBinding2.pager.getChildAt(0);
                    RecyclerView recyclerView2;
                    if (childAt2 instanceof RecyclerView) {
                        recyclerView2 = (RecyclerView) childAt2;
                    } else {
                        recyclerView2 = null;
                    }
                    if (recyclerView2 != null) {
                        FeedAdapter2 itemAdapter2 = mainActivity.feedAdapter;
                        if (itemAdapter2 != null) {
                            itemAdapter2.attachPlayer(recyclerView2, mainActivity.currentIndex, false);
                            return;
                        } else {
                            Checks.throwUninitialized("adapter");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Checks.throwUninitialized("b");
                    throw null;
                }
            case 5:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Runs only while hintShown is set. Case 6 clears that flag, so a case 5 that runs
                // after it does nothing.
                if (!mainActivity.hintShown) {
                    return;
                }
                if (mainActivity.binding != null) {
                    View childAt3 = mainActivity.binding.pager.getChildAt(0);
                    RecyclerView recyclerView3;
                    if (childAt3 instanceof RecyclerView) {
                        recyclerView3 = (RecyclerView) childAt3;
                    } else {
                        recyclerView3 = null;
                    }
                    if (recyclerView3 != null) {
                        FeedAdapter2 itemAdapter3 = mainActivity.feedAdapter;
                        if (itemAdapter3 != null) {
                            itemAdapter3.attachPlayer(recyclerView3, mainActivity.currentIndex, true);
                            return;
                        } else {
                            Checks.throwUninitialized("adapter");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Checks.throwUninitialized("b");
                    throw null;
                }
            case 6:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.hintShown = false;
                return;
            case 7:
                Checks.checkNotNullParameter("this$0", mainActivity);
                if (!mainActivity.isFinishing()) {
                    // Skipped once the activity is finishing, so no dialog is built for a closing
                    // activity.
                    AlertBuilder alertBuilder = new AlertBuilder(mainActivity);
                    alertBuilder.title = "开启通知提醒";
                    alertBuilder.message = "开启后这些事会提醒你：\n\n· 你关注的作者发了新作品\n· 有人评论了你的作品\n· 有人回复了你的评论\n\n点通知可以直接跳到那条作品。";
                    // The positive button gets no listener, while the negative button carries
                    // MainDialogClickListener with action 0.
                    alertBuilder.setPositiveButton("以后再说", null);
                    alertBuilder.setNegativeButton("开启", new MainDialogClickListener(mainActivity, 0));
                    alertBuilder.show();
                    return;
                }
                return;
            case 8:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // With the rotation lock on, the requested orientation is left unchanged;
                // otherwise it is set to value 2.
                if (!mainActivity.lockedRotation) {
                    mainActivity.setRequestedOrientation(2);
                    return;
                }
                return;
            case 9:
                // Calls the static helper on MainActivity directly, without the null check that
                // the other cases run first.
                MainActivity.loadFirstPage(mainActivity);
                return;
            default:
                // Every action outside 0 to 9 reloads the initial data.
                mainActivity.loadInitialData();
                return;
        }
    }

    // Always runs the action of case 5; the long argument is not used.
    public MainActivityRunnable(MainActivity mainActivity, long j) {
        this.action = 5;
        this.activity = mainActivity;
    }
}
