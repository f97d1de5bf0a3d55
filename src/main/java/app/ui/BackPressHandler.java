package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import com.dy.app.ContestActivity;
import com.dy.app.MainActivity;
import com.dy.app.PhotoActivity;
import com.dy.app.PlaybackActivity;
import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.binding.PlayerBinding;
import app.binding.DetailBinding;
/* Library copy, served by androidx.fragment.app.FragmentManager (its back-press callback) and androidx.activity.OnBackPressedCallback (enabledChangedCallback):
import app.fragments.FragmentStack;
import app.fragments.StackRecord;
import app.functions.Function0;
*/
import runtime.Checks;
import com.dy.app.BaseActivity;

/**
 * kind decides which owner type mDragHelper holds: 0 contest, 1 main, 2 photo, 3 series, 4 studio,
 * and any other value a FragmentStack. Each branch casts the owner, so a kind that does not match
 * the owner throws ClassCastException.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    /* Library copy, served by androidx.activity.OnBackPressedCallback (enabledChangedCallback):
    public Function0 callback;
    */
    public int kind;
    public Object mDragHelper;
    /* Library copy, served by androidx.activity.OnBackPressedCallback (mEnabled, mCancellables):
    public boolean enabled;
    public final CopyOnWriteArrayList listenerList;
    */

    /**
     * A handler built for a FragmentStack starts disabled and uses kind 5.
     */
    /* Library copy, served by androidx.fragment.app.FragmentManager (constructor of its OnBackPressedCallback):
    public BackPressHandler(FragmentStack fragmentStack) {
        this(false);
        this.kind = 5;
        this.mDragHelper = fragmentStack;
    }
    */

    public final void handleOnBackPressed() {
        Object owner = this.mDragHelper;
        switch (this.kind) {
            case 0: {
                ((ContestActivity) owner).goBack();
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) owner;
                CommentSection comments = activity.commentSheet;
                // Each check throws if back arrives before the lateinit view fields are set.
                if (comments == null) {
                    Checks.throwUninitializedProperty("comments");
                    throw null;
                }
                // The main screen checks, in order: visible comments, the overlay, selection mode,
                // the tab, the page, and finally finish. Each step consumes the press.
                if (comments.binding.root.getVisibility() == 0) {
                    CommentSection visibleComments = activity.commentSheet;
                    if (visibleComments == null) {
                        Checks.throwUninitializedProperty("comments");
                        throw null;
                    }
                    visibleComments.close();
                } else if (activity.feedAdapter.uiHidden) {
                    activity.showMainPanel();
                } else {
                    FeedAdapter2 adapter = activity.feedAdapter;
                    if (adapter == null) {
                        Checks.throwUninitializedProperty("adapter");
                        throw null;
                    }
                    if (adapter.fullscreenMode) {
                        activity.restoreOrientation();
                    } else {
                        // PlaybackActivity skips the tab and page resets and finishes directly.
                        if (!(activity instanceof PlaybackActivity)) {
                            PlayerBinding b = activity.binding;
                            if (b == null) {
                                Checks.throwUninitializedProperty("b");
                                throw null;
                            }
                            if (!((LinearLayout) b.tabBar.homeTab).isSelected()) {
                                activity.switchToMine(true);
                                return;
                            }
                            // Pressing back on a later page first jumps to page 0 without
                            // animation. Only the next press finishes the activity.
                            if (activity.currentIndex > 0) {
                                PlayerBinding pagerBinding = activity.binding;
                                if (pagerBinding == null) {
                                    Checks.throwUninitializedProperty("b");
                                    throw null;
                                }
                                pagerBinding.pager.setCurrentItem(0, false);
                                return;
                            }
                        }
                        activity.finish();
                    }
                }
                return;
            }
            case 2: {
                PhotoActivity activity = (PhotoActivity) owner;
                if (activity.pageLoaded) {
                    WebView web = activity.web;
                    if (web == null) {
                        Checks.throwUninitializedProperty("web");
                        throw null;
                    }
                    // The page script is asked to handle back only while the WebView is on
                    // nativePath. At any other URL, the page closes.
                    if (Checks.areEqual(web.getUrl(), activity.nativePath)) {
                        WebView pageWeb = activity.web;
                        if (pageWeb == null) {
                            Checks.throwUninitializedProperty("web");
                            throw null;
                        }
                        // let the page handle back navigation first
                        pageWeb.evaluateJavascript("Boolean(window.CommunityPhotos && CommunityPhotos.back())",
                                new PhotoResultCallback(activity, 1));
                        return;
                    }
                }
                activity.close();
                return;
            }
            case 3: {
                SeriesActivity activity = (SeriesActivity) owner;
                // Leaving the review page shows the whole detail again, at the scroll position saved
                // when the review page opened, and keeps the opened series.
                if (activity.isReviewPage) {
                    activity.isReviewPage = false;
                    activity.renderDetail(activity.restoreScroll);
                } else if (activity.detail != null) {
                    activity.requestSeq++;
                    activity.detail = null;
                    activity.scrollView = null;
                    ViewGroup content = activity.contentFrame;
                    if (content == null) {
                        Checks.throwUninitializedProperty("content");
                        throw null;
                    }
                    // The content is emptied first, because adding catalogBox while it still has a
                    // parent would throw.
                    content.removeAllViews();
                    ViewGroup catalogContent = activity.contentFrame;
                    if (catalogContent == null) {
                        Checks.throwUninitializedProperty("content");
                        throw null;
                    }
                    LinearLayout catalogBox = activity.catalogBox;
                    if (catalogBox == null) {
                        Checks.throwUninitializedProperty("catalogBox");
                        throw null;
                    }
                    catalogContent.addView(catalogBox);
                    View nav = activity.navBar;
                    if (nav == null) {
                        Checks.throwUninitializedProperty("nav");
                        throw null;
                    }
                    nav.setVisibility(0);
                } else {
                    activity.finish();
                }
                return;
            }
            case 4: {
                StudioActivity activity = (StudioActivity) owner;
                DetailBinding b = activity.binding;
                if (b == null) {
                    Checks.throwUninitializedProperty("b");
                    throw null;
                }
                if (((FrameLayout) b.sixthView).getVisibility() == 0) {
                    activity.hidePanel();
                } else {
                    activity.finish();
                }
                return;
            }
            /* Library copy, served by androidx.fragment.app.FragmentManager (default: handleOnBackPressed of its OnBackPressedCallback):
            default: {
                FragmentStack parent = (FragmentStack) owner;
                // Pending transactions are run first so that the enabled flag reflects the current
                // stack.
                parent.executePendingActions(true);
                if (parent.backPressedCallback.enabled) {
                    // pop the topmost back stack entry immediately
                    parent.executePendingActions(false);
                    parent.prepareExecution(true);
                    ArrayList records = parent.tmpRecords;
                    ArrayList recordsIsPop = parent.tmpIsPop;
                    ArrayList backStack = parent.backStack;
                    int lastIndex;
                    // lastIndex is the top entry, so the loop pops exactly one record. An empty or
                    // null stack gives -1, and nothing is popped.
                    if (backStack != null && !backStack.isEmpty()) {
                        lastIndex = parent.backStack.size() - 1;
                    } else {
                        lastIndex = -1;
                    }
                    if (lastIndex >= 0) {
                        for (int size = parent.backStack.size() - 1; size >= lastIndex; size--) {
                            records.add((StackRecord) parent.backStack.remove(size));
                            recordsIsPop.add(Boolean.TRUE);
                        }
                        // executingActions is set before executeOps. cleanupExecution runs in
                        // finally, so the flag is reset even if executeOps throws.
                        parent.executingActions = true;
                        try {
                            parent.executeOps(parent.tmpRecords, parent.tmpIsPop);
                        } finally {
                            parent.cleanupExecution();
                        }
                    }
                    parent.startDeferred();
                    ((HashMap) parent.fragmentStore.active).values().removeAll(Collections.singleton(null));
                } else {
                    // If the stack's own callback is disabled, the press goes to the dispatcher.
                    parent.backDispatcher.onBackPressed();
                }
                return;
            }
            */
        }
    }

    /**
     * A handler built for an activity starts enabled. i must be 0 to 4 and match the activity
     * type.
     */
    public BackPressHandler(BaseActivity baseActivity, int i) {
        super(true);
        this.kind = i;
        this.mDragHelper = baseActivity;
    }

    /* Library copy, served by androidx.activity.OnBackPressedCallback (constructor):
    public BackPressHandler(boolean z) {
        this.enabled = z;
        this.listenerList = new CopyOnWriteArrayList();
    }
    */
}
