/*
 * Turns horizontal flings into tab switches on one of two activities, picked by the mode at
 * construction. Mode 0 treats the owner as a MainActivity and moves between feed tabs; any other
 * mode treats it as a SearchActivity and moves between search kinds. A fling counts only when it
 * starts below a header view, travels at least 72 dp sideways, is at least 1.8 times wider than
 * tall, and reaches a horizontal speed threshold of 300 scaled for density. A left swipe moves to
 * the next entry and a right swipe to the previous one. Swipes past either end return false, so
 * the event is not consumed.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.binding.PlayerBinding;
import app.binding.SearchBinding;
import com.dy.app.MainActivity;
import com.dy.app.PlaybackActivity;
import com.dy.app.SearchActivity;
import kotlin.collections.ArraysKt;

public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    /**
     * Declared as BaseActivity but cast to MainActivity in mode 0 and to SearchActivity otherwise,
     * so the mode must match the activity or onFling throws ClassCastException.
     */
    public final BaseActivity owner;

    public SwipeListener(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.owner = baseActivity;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        a1.g_2.e("e2", motionEvent2);
        switch (this.mode) {
            case 0:
                // A fling with no start event cannot be measured, so it is declined.
                if (motionEvent != null) {
                    MainActivity mainActivity = (MainActivity) this.owner;
                    // Feed swipes are declined in fullscreen, when the adapter's UI is hidden,
                    // when tabRow is not selected, while the comment sheet's root is visible,
                    // inside a PlaybackActivity, and when the current feed is not one of feedTabs.
                    if (!mainActivity.fullscreen) {
                        FeedAdapter2 feedAdapter2 = mainActivity.feedAdapter;
                        if (feedAdapter2 == null) {
                            a1.g_2.h("adapter");
                            throw null;
                        }
                        if (!feedAdapter2.uiHidden) {
                            PlayerBinding playerBinding = mainActivity.binding;
                            if (playerBinding == null) {
                                a1.g_2.h("b");
                                throw null;
                            }
                            if (((LinearLayout) playerBinding.headerBinding.tabRow).isSelected()) {
                                CommentSection commentPanel = mainActivity.commentSheet;
                                if (commentPanel == null) {
                                    a1.g_2.h("comments");
                                    throw null;
                                }
                                if (commentPanel.binding.root.getVisibility() != 0 && !(mainActivity instanceof PlaybackActivity)) {
                                    String source = mainActivity.feedSource;
                                    String[] tabs = mainActivity.feedTabs;
                                    a1.g_2.e("<this>", tabs);
                                    if (ArraysKt.indexOf(tabs, source) >= 0) {
                                        float y = motionEvent.getY();
                                        PlayerBinding playerBinding2 = mainActivity.binding;
                                        if (playerBinding2 == null) {
                                            a1.g_2.h("b");
                                            throw null;
                                        }
                                        // Flings that start above the bottom of the tag scroller
                                        // are declined, so the swipe zone begins below that row.
                                        if (!(y < playerBinding2.tagScroller.getBottom())) {
                                            float dx = motionEvent2.getX() - motionEvent.getX();
                                            float dy = motionEvent2.getY() - motionEvent.getY();
                                            if (!(Math.abs(dx) < MainActivity.dpToPx(mainActivity, 72)) && !(Math.abs(dx) < Math.abs(dy) * 1.8f) && !(Math.abs(velocityX) < MainActivity.dpToPx(mainActivity, 300))) {
                                                // Leftward motion (negative dx) adds 1 and rightward
                                                // motion subtracts 1. From the first tab, a right
                                                // swipe gives -1 and fails the bounds check.
                                                int indexOf = ArraysKt.indexOf(tabs, mainActivity.feedSource) + (dx < 0.0f ? 1 : -1);
                                                if (indexOf >= 0 && indexOf < tabs.length) {
                                                    // Haptic feedback follows only a switch that
                                                    // actually happened. The feed is changed with an
                                                    // empty second argument.
                                                    mainActivity.changeFeed(tabs[indexOf], "");
                                                    mainActivity.vibrateTick();
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            default:
                if (motionEvent != null) {
                    SearchActivity searchActivity = (SearchActivity) this.owner;
                    // Kind swipes need a non-empty query and a visible suggestionPanel (visibility
                    // 0 is VISIBLE).
                    if (searchActivity.query.length() != 0) {
                        SearchBinding searchBinding = searchActivity.searchBinding;
                        if (searchBinding == null) {
                            a1.g_2.h("b");
                            throw null;
                        }
                        if (searchBinding.suggestionPanel.getVisibility() == 0) {
                            float y4 = motionEvent.getY();
                            SearchBinding searchBinding2 = searchActivity.searchBinding;
                            if (searchBinding2 == null) {
                                a1.g_2.h("b");
                                throw null;
                            }
                            if (!(y4 < ((float) searchBinding2.searchBar.getBottom()))) {
                                float dx = motionEvent2.getX() - motionEvent.getX();
                                float dy = motionEvent2.getY() - motionEvent.getY();
                                float density = searchActivity.getResources().getDisplayMetrics().density;
                                // At density 3, a fling with dx -300 px, dy 100 px and velocityX
                                // -1200 px/s passes, since 300 ≥ 216, 300 ≥ 180 and 1200 ≥ 900.
                                if (!(Math.abs(dx) < 72 * density) && !(Math.abs(dx) < Math.abs(dy) * 1.8f) && !(Math.abs(velocityX) < density * 300)) {
                                    // indexOf gives -1 for a kind not in the list, so a left swipe
                                    // then selects index 0, while a right swipe is rejected.
                                    int target = searchActivity.kinds.indexOf(searchActivity.kind) + (dx < 0.0f ? 1 : -1);
                                    if (target >= 0 && target < searchActivity.kinds.size()) {
                                        searchActivity.selectKind((String) searchActivity.kinds.get(target));
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
        }
    }
}
