/*
 * Shows a three-column grid of works for one target (an author by default), with a header of
 * profile and honor views and a sort selector. onCreate binds every view of the layout, reads
 * mode, id and title from the intent, wires the buttons, scroll and inset listeners, and then
 * starts the first page load. Paging state (page, cursor, hasMore, loadingMore) and the author
 * flags live in public fields that the coroutine and listener helpers read and write.
 * updateFollowButton and updateSortLabel repaint the buttons from those fields, so they are called
 * after the fields change.
 */
package com.dy.app;

import app.util.ViewFinder;

import app.ui.AuthorProfileLoader;
import app.ui.GridClickListener;
import app.ui.GridDividerDecoration;
import app.ui.FeedAdapter;
import app.ui.MultiDispatchListener;
import app.ui.ScrollHandler;
import app.ui.WorksPageCoroutine;

import app.binding.GridBinding;

import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import java.util.ArrayList;

import org.json.JSONObject;

public final class GridActivity extends BaseActivity {
    /**
     * Rows shown by the grid; the adapter is built after this list exists.
     */
    public final ArrayList<JSONObject> items = new ArrayList<>();
    public GridBinding b;
    public FeedAdapter adapter;
    /**
     * The defaults of mode and id are set again in onCreate when the intent lacks those extras, so
     * they never stay null; sort starts at "favs", which updateSortLabel shows with its fallback
     * label.
     */
    public String mode = "author", id = "", sort = "favs", cursor = "";
    /**
     * hasMore and loadingMore gate loadNextPage; loadingMore is set there and is never cleared in
     * this class, so whoever finishes a page load must clear it or every later load returns early.
     */
    public boolean hasMore = true, loadingMore = false, isMe = false, followed = false, blocked = false;
    /**
     * Page offset, 0 until set through setPageOffset.
     */
    public int page;
    /** The author's nickname, set by AuthorProfileLoader and shown in the block prompt. */
    public String nick = "";

    @Override public final void onCreate(Bundle b_) {
        super.onCreate(b_);
        View root = getLayoutInflater().inflate(2131558431, null, false);
        // look up every view of the layout; the first missing id aborts with its resource name
        GridBinding binding = null;
        // missingId is updated before each lookup, so when the chain stops it still holds the id
        // that failed.
        int missingId = 2131361879;
        LinearLayout headerBox = (LinearLayout) ViewFinder.findChild(2131361879, root);
        if (headerBox != null) {
            missingId = 2131361884;
            AvatarView avatar = (AvatarView) ViewFinder.findChild(2131361884, root);
            if (avatar != null) {
                missingId = 2131361885;
                TextView backButton = (TextView) ViewFinder.findChild(2131361885, root);
                if (backButton != null) {
                    missingId = 2131361894;
                    TextView blockButton = (TextView) ViewFinder.findChild(2131361894, root);
                    if (blockButton != null) {
                        missingId = 2131362010;
                        TextView infoText = (TextView) ViewFinder.findChild(2131362010, root);
                        if (infoText != null) {
                            missingId = 2131362083;
                            TextView followButton = (TextView) ViewFinder.findChild(2131362083, root);
                            if (followButton != null) {
                                missingId = 2131362096;
                                RecyclerView recycler = (RecyclerView) ViewFinder.findChild(2131362096, root);
                                if (recycler != null) {
                                    missingId = 2131362100;
                                    LinearLayout contentBox = (LinearLayout) ViewFinder.findChild(2131362100, root);
                                    if (contentBox != null) {
                                        missingId = 2131362108;
                                        HonorStrip honorStrip = (HonorStrip) ViewFinder.findChild(2131362108, root);
                                        if (honorStrip != null) {
                                            missingId = 2131362299;
                                            TextView sortButton = (TextView) ViewFinder.findChild(2131362299, root);
                                            if (sortButton != null) {
                                                missingId = 2131362300;
                                                LinearLayout sortBar = (LinearLayout) ViewFinder.findChild(2131362300, root);
                                                if (sortBar != null) {
                                                    missingId = 2131362318;
                                                    TextView firstStat = (TextView) ViewFinder.findChild(2131362318, root);
                                                    if (firstStat != null) {
                                                        missingId = 2131362319;
                                                        TextView secondStat = (TextView) ViewFinder.findChild(2131362319, root);
                                                        if (secondStat != null) {
                                                            missingId = 2131362320;
                                                            TextView thirdStat = (TextView) ViewFinder.findChild(2131362320, root);
                                                            if (thirdStat != null) {
                                                                missingId = 2131362323;
                                                                LinearLayout statsRow = (LinearLayout) ViewFinder.findChild(2131362323, root);
                                                                if (statsRow != null) {
                                                                    missingId = 2131362327;
                                                                    TextView bioText = (TextView) ViewFinder.findChild(2131362327, root);
                                                                    if (bioText != null) {
                                                                        missingId = 2131362367;
                                                                        TextView titleText = (TextView) ViewFinder.findChild(2131362367, root);
                                                                        if (titleText != null) {
                                                                            // Reached only when all seventeen lookups succeed;
                                                                            // the root view is cast to LinearLayout, so the
                                                                            // layout's top-level view must be one.
                                                                            binding = new GridBinding((LinearLayout) root, headerBox, avatar,
                                                                                    backButton, blockButton, infoText, followButton, recycler,
                                                                                    contentBox, honorStrip, sortButton, sortBar, firstStat,
                                                                                    secondStat, thirdStat, statsRow, bioText, titleText);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null binding means one lookup failed; missingId turns into a resource name for the
        // message.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        // The binding is stored before setContentView and before any listener is created, because
        // the helpers read it through getBinding.
        b = binding; setContentView(root);
        mode = getIntent().getStringExtra("mode"); if(mode==null) mode="author";
        id = getIntent().getStringExtra("id"); if(id==null) id="";
        // The title extra is read twice; when it is absent the title shows an empty string instead
        // of null.
        b.titleText.setText(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "");
        // wire buttons
        b.backButton.setOnClickListener(new GridClickListener(this, 0));
        // Each button gets the same listener class with its own code (0 back, 1 follow, 2 block, 3
        // sort), which the listener uses to pick the action.
        b.followButton.setOnClickListener(new GridClickListener(this, 1));
        b.blockButton.setOnClickListener(new GridClickListener(this, 2));
        // In "favf" mode the sort bar is hidden; every other mode shows it.
        b.sortBar.setVisibility("favf".equals(mode) ? View.GONE : View.VISIBLE);
        b.sortButton.setOnClickListener(new GridClickListener(this, 3));
        updateSortLabel();

        // The adapter is attached before loadNextPage() starts the first page load.
        adapter = new FeedAdapter(2, this);
        // Span count 3 gives three items per row.
        var layoutManager = new GridLayoutManager(this, 3);
        b.recycler.setLayoutManager(layoutManager);
        b.recycler.setAdapter(adapter);
        b.recycler.addItemDecoration(new GridDividerDecoration());

        // Scrolling is handled by ScrollHandler; loadNextPage() ignores repeated calls while a page is
        // loading.
        b.recycler.addOnScrollListener(new ScrollHandler(1, this));
        // window insets
        ViewCompat.setOnApplyWindowInsetsListener(b.root, new MultiDispatchListener(4, this));
        // Only "author" mode shows the avatar and starts the profile loader; other modes skip both
        // and go straight to the works list.
        b.avatar.setVisibility("author".equals(mode) ? View.VISIBLE : View.GONE);
        if ("author".equals(mode)) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthorProfileLoader(this, null));
        }
        loadNextPage();
    }

    /**
     * Text and background follow followed, and the block button's text follows blocked, so this is
     * called again after either flag changes.
     */
    public final void updateFollowButton() {
        b.followButton.setText(followed?"已关注":"关注");
        b.followButton.setBackgroundResource(followed ? 2131230808 : 2131230809);
        b.blockButton.setText(blocked ? "⊘ 解除拉黑" : "⊘ 拉黑作者");
    }

    /**
     * A call returns at once while a load is running or after the last page; otherwise it marks
     * loading and starts WorksPageCoroutine in the lifecycle scope, so the load is cancelled with
     * the activity.
     */
    public final void loadNextPage() {
        if (loadingMore) return;
        if (!hasMore) return;
        loadingMore = true;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WorksPageCoroutine(this, null));
    }

    /**
     * "new" and "likes" have their own labels; any other value, including the default "favs", gets
     * the third label, and " ▾" is appended to mark the button as a dropdown.
     */
    public final void updateSortLabel() {
        String l = "new".equals(sort) ? "最新发布" : "likes".equals(sort) ? "点赞最多" : "收藏最多";
        b.sortButton.setText(l+" ▾");
    }

    /**
     * A null message falls back to a fixed error text, so callers can pass an error message that
     * may be missing.
     */
    public final void showToast(String m) { Toast.makeText(this, m!=null?m:"出错了", Toast.LENGTH_SHORT).show(); }

    // The names under which the Kotlin helpers (AuthorProfileLoader, WorksPageCoroutine,
    // FollowToggleCoroutine) read these fields.
    public final GridBinding getBinding() { return b; }

    public final String getTargetId() { return id; }

    /**
     * Accessors for page, used by the helpers to read and advance the offset between loads.
     */
    public final int getPageOffset() { return page; }

    public final void setPageOffset(int offset) { page = offset; }
}
