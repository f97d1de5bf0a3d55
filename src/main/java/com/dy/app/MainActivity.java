/*
 * Runs the main vertical video feed and the signed-in user's profile panel in one activity.
 * onCreate binds the inflated layout into PlayerBinding, creates a PlayerPool of ExoPlayers and a
 * FeedAdapter2 over the feedItems list, and wires every control to numbered listener cases. Feed
 * changes from a tab, deep link or intent reset the list and pool, bump loadGeneration and call
 * loadFeedPage, which launches the FeedLoader coroutine. scrollToPosition and advanceToPlayable
 * end in activatePage, which keeps players only around the current page. Fullscreen, the hidden-UI
 * mode and the PlaybackActivity subclass all feed refreshControls, which decides which overlays
 * are visible.
 */
package com.dy.app;


import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import app.common.Session;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.MultiStateHolder;
import app.binding.CommentBinding;
import app.binding.DetailBinding;
import app.binding.PlayerBinding;

import runtime.Checks;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util.Formats;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import androidx.activity.result.ActivityResultLauncher;

import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ActivityCompat;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;
import platform.NotificationSettingsOpener;

import kotlin.ranges.RangesKt;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.text.StringsKt;

import app.task.TaskOverlay;


import kotlin.Triple;

import app.ui.AlertBuilder;
import app.ui.ApiCompat;
import app.ui.ApiException;
import app.ui.AuthRedirector;
import app.ui.BackPressHandler;
import app.ui.CommentSection;
import app.ui.DelayTask;
import app.ui.DispatchRunnable;
import app.ui.ExposureTracker;
import app.ui.FeedAdapter2;
import app.ui.FeedLoader;
import app.ui.ApiResult;
import app.ui.FlagHolder;
import app.ui.SwipeListener;
import app.ui.ItemSelectHandler;
import app.ui.ItemViewHolder3;
import app.ui.LoadProfileTask;
import app.ui.MainActionLambda;
import app.ui.MainActivityAction;
import app.ui.MainActivityAction2;
import app.ui.MainActivityClickListener;
import app.ui.MainActivityHandler;
import app.ui.MainActivityListener;
import app.ui.MainActivityRunnable;
import app.ui.MainCallback;
import app.ui.MainLoginCheckContinuation;
import app.ui.MainStartCoroutine;
import app.ui.DialogClickHandler;
import app.ui.MainClickListener;
import app.ui.SystemApiCompat;
import app.ui.DeferredCall;
import app.ui.PageChangeDispatcher;
import app.ui.PermissionCheckCoroutine;
import app.ui.PlayerPool;
import app.ui.PlayerSeekListener;
import app.ui.FeedItem;
import app.ui.RefreshMineTask;
import app.ui.SeriesPanel;
import app.ui.NoticeLoadTask;
import app.ui.StudioDialogs;
import app.ui.StudioSameFlow;
import app.ui.UploadState;
import app.ui.WorkActionHandler;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.util.ViewFinder;

/**
 * Several checks test `this instanceof PlaybackActivity`, so the same code also drives that
 * subclass. In it the tab strip, navigation bar, rank header and contest badge stay hidden, the
 * back button can show, and the system bars are kept hidden.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set once view binding in onCreate succeeds. Most methods call Checks.throwUninitialized("b")
     * while it is still null. updateLiveBanner, updateNotifyText, the empty-view step of
     * handleFeedIntent and the callback removal in onPause skip their work instead, so those steps
     * tolerate running before binding.
     */
    public PlayerBinding binding;
    /**
     * Holds ExoPlayers keyed by adapter position in its players map. activatePage adds and prunes
     * entries. releaseAll runs on each feed reset in this class and in onDestroy.
     */
    public PlayerPool playerPool;
    public FeedAdapter2 feedAdapter;
    public SeriesPanel seriesController;
    /**
     * Bumped by handleDeepLink, handleFeedIntent and changeFeed. loadFeedPage reads the value when
     * it launches a load and hands it to FeedLoader, so each load carries the generation it was
     * started for, even if the feed changes while it runs.
     */
    public int loadGeneration;
    public JSONObject liveInfo;
    /**
     * Wall-clock millis of the last profile refresh started from onResume. It starts at 0, so the
     * first resume with a token always passes the 60000 ms check.
     */
    public long lastAuthCheck;
    public int fetchOffset;
    /**
     * Guard for loadFeedPage: while it is true, further calls return at once. Feed changes set it
     * back to false and also bump loadGeneration, so a new feed can start loading even while a
     * load for the old feed has not finished.
     */
    public boolean loading;
    public int currentIndex;
    /**
     * Counts the extra page loads advanceToPlayable has requested while its target is still
     * missing. It is capped at 64 when the intent carries a seriesId and at 12 otherwise, and it
     * returns to 0 whenever the target is found or the search gives up.
     */
    public int retryCount;
    public GestureDetector gestureDetector;
    /**
     * Set by startUnlock, so a second tap while StudioSameFlow is running does nothing.
     */
    public boolean unlockInProgress;
    public boolean hintShown;
    public TaskOverlay taskOverlay;
    public int renameCooldownDays;
    public CommentSection commentSheet;
    /**
     * True while the landscape fullscreen layout is on. In this class it is written only by
     * setFullscreen, which onConfigurationChanged drives from the screen orientation.
     */
    public boolean fullscreen;
    /**
     * While true, updateSeekProgress changes neither the fullscreen seek bar nor the clock.
     */
    public boolean seekLocked;
    /**
     * Cleared whenever setFullscreen leaves fullscreen; the lock icon and its content description
     * are reset at the same time.
     */
    public boolean lockedRotation;
    public boolean refreshScheduled;
    /**
     * This list is passed to the FeedAdapter2 constructor in onCreate. Every reset in this class
     * clears it and also calls adapter.clearItems.
     */
    public final ArrayList<FeedItem> feedItems = new ArrayList<>();
    /**
     * Taken from the feedPid extra in onCreate when the activity shows a series.
     */
    public String pendingPid = "";
    /**
     * The feed being shown. Values compared in this class are "rec", "fol", "latest", "long",
     * "top", "one" (set by a deep link), "series" and "contest". handleFeedIntent accepts any
     * string from the feedSrc extra, but only the five tab values select a tab in
     * updateTabSelection.
     */
    public String feedSource = "rec";
    /**
     * When false, loadFeedPage returns without loading. Every reset sets it back to true.
     */
    public boolean hasMoreFlag = true;
    /**
     * For the "top" feed, a non-empty query makes updateTabSelection show pastWeekRow. For a
     * restored series it holds the seriesId. changeFeed treats a repeat of the same source and
     * query as a no-op, except for "rec".
     */
    public String feedQuery = "";
    /**
     * Set only by handleDeepLink, from a "k" parameter that passed its pattern check, and
     * otherwise "". changeFeed clears it.
     */
    public String feedKey = "";
    public String feedSort = "";
    public String feedKind = "";
    /**
     * Pid of a work to jump to once it has loaded; "" means there is no pid target. Together with
     * pidIndex it drives advanceToPlayable.
     */
    public String feedPid = "";
    /**
     * Position target used when feedPid is empty; -1 means none. hasActivePreview is true while
     * either target is set.
     */
    public int pidIndex = -1;
    public final String[] feedTabs = {"fol", "rec", "latest", "long", "top"};
    /**
     * Launched by requestNotifyPermission with POST_NOTIFICATIONS. Its result goes to
     * MainActivityListener case 0.
     */
    public final ActivityResultLauncher notificationPermissionLauncher;
    /**
     * Registered with the GetContent contract. Its result goes to MainActivityListener case 1.
     */
    public final ActivityResultLauncher loginLauncher;
    /**
     * Rename limits used by showRenameDialog. The hint shows both the minimum and the maximum, but
     * a LengthFilter enforces only the maximum. The constructor sets the defaults to 2 and 16.
     */
    public int minNameLength;
    public int maxNameLength;
    /**
     * When false, showRenameDialog only shows a toast with renameCooldownDays instead of opening
     * the dialog.
     */
    public boolean canRename;
    public String nickname;
    /**
     * Number of days shown in the dialog message as the wait after a rename; the constructor sets
     * it to 7.
     */
    public int renameDays;
    /**
     * showControls posts it on fsExit with a 4000 ms delay. showControls and setFullscreen both
     * remove it first, so those paths never leave two copies queued.
     */
    public final MainActivityRunnable hideControlsTask;
    /**
     * Delays in milliseconds used by scheduleDelayedRefresh, which posts one runnable per entry:
     * seven posts spread between 0 and 900 ms.
     */
    public final long[] seekDelays;
    /**
     * onResume posts it on rootLayout after removing any queued copy, and onPause removes it
     * again.
     */
    public final DispatchRunnable progressTask;

    /**
     * The result launchers are registered here, during construction and before onCreate. That is
     * within the window in which the activity result API allows registration.
     */
    public MainActivity() {
        System.currentTimeMillis();
        notificationPermissionLauncher = registerForResult(new ActivityResultContracts.RequestPermission(), new MainActivityListener(this, 0));
        loginLauncher = registerForResult(new ActivityResultContracts.GetContent(), new MainActivityListener(this, 1));
        minNameLength = 2;
        maxNameLength = 16;
        canRename = true;
        nickname = "";
        renameDays = 7;
        hideControlsTask = new MainActivityRunnable(this, 0);
        seekDelays = new long[]{0L, 16L, 50L, 120L, 250L, 500L, 900L};
        progressTask = new DispatchRunnable(0, this);
    }

    /**
     * Starts the first page of the current feed. Like every loadFeedPage call, it does nothing
     * while a load is running or hasMoreFlag is false.
     */
    public static void loadFirstPage(MainActivity activity) {
        activity.loadFeedPage("");
    }

    /**
     * Builds a short range label from two strings: it takes the last five characters of each,
     * turns '-' into '/' and joins the two with an en dash. For "a-bc-de" and "f-gh-ij" it returns
     * "bc/de–gh/ij". Strings shorter than five characters are used whole.
     */
    public static String formatRange(String str, String str2) {
        String normalize = StringsKt.takeLast(str, 5).replace('-', '/');
        Checks.checkNotNullExpressionValue("replace(...)", normalize);
        String normalize2 = StringsKt.takeLast(str2, 5).replace('-', '/');
        Checks.checkNotNullExpressionValue("replace(...)", normalize2);
        return normalize + "–" + normalize2;
    }

    /**
     * Multiplies by the display density and truncates toward zero; for example, 10 dp at density
     * 2.75 gives 27 px.
     */
    public static final int dpToPx(MainActivity activity, int i) {
        return (int) (i * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Decides how a failed load is shown. Silent errors show nothing. An invalid token resets
     * ExposureTracker, clears every key in Session.prefs (not only the token) and goes to sign-in.
     * For "member_required", the server message or a fallback is shown, followed by the member
     * screen or sign-in. Any other error toasts its message, and showToast supplies a fallback
     * when that message is null.
     */
    public static final void handleLoadError(MainActivity activity, ApiException apiException) {
        activity.getClass();
        if (!apiException.isSilent()) {
            if (apiException.isTokenInvalid()) {
                ExposureTracker.reset();
                SharedPreferences prefs = Session.prefs;
                // Session.prefs must be initialised before this runs; otherwise throwUninitialized
                // is called.
                if (prefs == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                prefs.edit().clear().apply();
                activity.redirectToAuth();
            } else {
                boolean memberRequired = Checks.areEqual(apiException.errorCode, "member_required");
                String message = apiException.getMessage();
                if (memberRequired) {
                    activity.showToast(message == null ? "这个功能仅限会员" : message);
                    activity.openMemberIfLoggedIn();
                } else {
                    activity.showToast(message);
                }
            }
        }
    }

    /**
     * Hides the feed chrome so the video fills the screen. It returns early when the adapter is
     * already hidden, so the toast appears once per hide. The adapter flag is set before
     * refreshControls runs because refreshControls reads adapter.uiHidden to decide what to show.
     * showMainPanel reverses the same steps.
     */
    public static final void enterHiddenUi(MainActivity activity) {
        FeedAdapter2 adapter = activity.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        if (adapter.uiHidden) {
            return;
        }
        if (!adapter.uiHidden) {
            adapter.uiHidden = true;
            adapter.refreshVisibleItems();
        }
        PlayerBinding playerBinding = activity.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.tabScroll.setVisibility(8);
        PlayerBinding playerBinding2 = activity.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.topBarIcon.setVisibility(8);
        // topBarIcon is hidden before this call because updateLiveBanner shows the badge only
        // while topBarIcon is visible, so the badge disappears with it.
        activity.updateLiveBanner();
        PlayerBinding playerBinding3 = activity.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding3.navBinding.navBar).setVisibility(8);
        PlayerBinding playerBinding4 = activity.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding4.rankHeader.setVisibility(8);
        activity.refreshControls();
        activity.showToast("已隐藏界面，点屏幕恢复");
        PlayerBinding playerBinding5 = activity.binding;
        if (playerBinding5 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        // Queues MainActivityRunnable case 1 on the pager's message queue; showMainPanel queues
        // case 4 in the same way.
        playerBinding5.pager.post(new MainActivityRunnable(activity, 1));
    }

    /**
     * Fills the weekly ranking header, but only when the source is "top" and page.weekEnd is
     * non-empty. The header is then visible unless this is a PlaybackActivity, fullscreen is on or
     * the UI is hidden. Its title differs for an archived week, which shows page.archivedCount,
     * and the current week, which shows page.favWeight. In every other case rankHeader is hidden.
     */
    public static final void bindWeeklyRank(MainActivity activity, ApiResult page) {
        boolean isTop = Checks.areEqual(activity.feedSource, "top");
        int visibility = 8;
        String weekEnd;
        View view;
        if (isTop && (weekEnd = page.weekEnd).length() != 0) {
            PlayerBinding playerBinding = activity.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            int headerVisibility;
            if (!(activity instanceof PlaybackActivity) && !activity.fullscreen) {
                FeedAdapter2 adapter = activity.feedAdapter;
                if (adapter == null) {
                    Checks.throwUninitialized("adapter");
                    throw null;
                }
                headerVisibility = !adapter.uiHidden ? 0 : 8;
            } else {
                headerVisibility = 8;
            }
            playerBinding.rankHeader.setVisibility(headerVisibility);
            String range = formatRange(page.weekStart, weekEnd);
            PlayerBinding playerBinding2 = activity.binding;
            if (playerBinding2 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            boolean archived = page.archived;
            StringBuilder builder;
            if (archived) {
                builder = new StringBuilder("\ud83c\udfc6 \u5f80\u671f\u5468\u699c \u00b7 ");
                builder.append(range);
                builder.append("\n\u5df2\u7ed3\u7b97 \u00b7 \u5df2\u5f52\u6863 ");
                builder.append(page.archivedCount);
                builder.append(" \u540d");
            } else {
                builder = new StringBuilder("\ud83c\udfc6 \u672c\u5468\u699c \u00b7 ");
                builder.append(range);
                builder.append("\n\u70ed\u5ea6 = \u672c\u5468\u70b9\u8d5e + \u6536\u85cf \u00d7 ");
                builder.append(page.favWeight);
            }
            playerBinding2.rankTitle.setText(builder.toString());
            PlayerBinding playerBinding3 = activity.binding;
            if (playerBinding3 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            // In the "top" branch the final setVisibility targets pastWeekRow, not rankHeader, so
            // pastWeekRow shows only when the page is an archived week.
            if (archived) {
                visibility = 0;
            }
            view = playerBinding3.pastWeekRow;
        } else {
            PlayerBinding playerBinding = activity.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            view = playerBinding.rankHeader;
        }
        view.setVisibility(visibility);
    }

    /**
     * Restarts the current feed from its first page. It resets the offset and hasMoreFlag,
     * releases the players before clearing the items and adapter, hides the empty view and asks
     * for the first page. Unlike changeFeed, it leaves loadGeneration, loading and the jump
     * targets untouched, so if a load is running the final loadFeedPage call returns without
     * starting another.
     */
    public static final void resetFeed(MainActivity activity) {
        activity.fetchOffset = 0;
        activity.hasMoreFlag = true;
        PlayerPool playerPool = activity.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        playerPool.releaseAll();
        activity.feedItems.clear();
        FeedAdapter2 adapter = activity.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        adapter.clearItems();
        PlayerBinding playerBinding = activity.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.emptyView.setVisibility(8);
        activity.loadFeedPage("");
    }

    /** 定位到要打开的作品；还没加载到就继续翻页重试。 */
    public static final void advanceToPlayable(MainActivity activity, ApiResult page) {
        // There are two modes. With a non-empty feedPid the list is searched for that pid;
        // otherwise pidIndex is used as a position. In either mode, once the target is in the
        // list, the targets and retryCount are cleared and scrollToPosition jumps there without
        // animation.
        ArrayList list = activity.feedItems;
        if (activity.feedPid.length() > 0) {
            Iterator it = list.iterator();
            int i2 = 0;
            while (true) {
                if (!it.hasNext()) {
                    i2 = -1;
                    break;
                }
                if (Checks.areEqual(((FeedItem) it.next()).pid, activity.feedPid)) {
                    break;
                }
                i2++;
            }
            if (i2 >= 0) {
                activity.feedPid = "";
                activity.pidIndex = -1;
                activity.retryCount = 0;
                activity.scrollToPosition(i2);
                return;
            }
            // In pid mode, retryCount is incremented before the cap test. With the cap of 12,
            // values 1 to 11 post another load and the twelfth miss gives up, so there are at most
            // 11 extra loads. Index mode tests before incrementing and allows 12.
            int i3 = ++activity.retryCount;
            if (activity.hasMoreFlag && i3 < (activity.hasSeriesId() ? 64 : 12)) {
                PlayerBinding playerBinding = activity.binding;
                if (playerBinding == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                // The next attempt is queued on the pager as MainActivityRunnable case 2 instead
                // of running inside this call.
                playerBinding.pager.post(new MainActivityRunnable(activity, 2));
                return;
            }
            // On giving up, the targets are cleared and a toast explains why; the member-required
            // variant also opens the member screen or sign-in. If anything was loaded, the first
            // item is activated instead.
            activity.feedPid = "";
            activity.pidIndex = -1;
            activity.retryCount = 0;
            if (page.memberRequired) {
                activity.showToast("这条要开通会员才能看");
                activity.openMemberIfLoggedIn();
            } else {
                activity.showToast("这条作品看不了了，可能已经下架");
            }
            if (list.isEmpty()) {
                return;
            }
        } else {
            // Index mode uses the position as soon as the list can hold it; for example, pidIndex
            // 30 waits until feedItems has at least 31 entries. Its retries post
            // MainActivityRunnable case 3.
            int i4 = activity.pidIndex;
            if (i4 < list.size()) {
                activity.feedPid = "";
                activity.pidIndex = -1;
                activity.retryCount = 0;
                activity.scrollToPosition(i4);
                return;
            }
            if (activity.hasMoreFlag && activity.retryCount < (activity.hasSeriesId() ? 64 : 12)) {
                activity.retryCount++;
                PlayerBinding playerBinding2 = activity.binding;
                if (playerBinding2 == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                playerBinding2.pager.post(new MainActivityRunnable(activity, 3));
                return;
            }
            activity.feedPid = "";
            activity.pidIndex = -1;
            activity.retryCount = 0;
            if (list.isEmpty()) {
                return;
            }
        }
        // Reached only after giving up, in either mode, with a non-empty list. Page 0 is activated
        // without moving the pager.
        activity.activatePage(0);
    }

    /**
     * Starts StudioActivity with a "studioSame" extra holding a new JSON string. That string
     * carries only "job" and "presetId" from the given object, and optString yields "" for a
     * missing key. Any JSONException from put is rethrown unchanged through sneakyThrow.
     */
    public static final void openStudioSame(MainActivity activity, JSONObject jSONObject) {
        try {
            activity.getClass();
            JSONObject payload = new JSONObject().put("job", jSONObject.optString("job"))
                    .put("presetId", jSONObject.optString("presetId"));
            Checks.checkNotNullExpressionValue("put(...)", payload);
            activity.startActivity(new Intent(activity, StudioActivity.class).putExtra("studioSame", payload.toString()));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Shows the empty view with a message chosen by feedSource: one for "rec", one for "fol", and
     * a generic one for every other source.
     */
    public static final void showEmptyState(MainActivity activity) {
        PlayerBinding playerBinding = activity.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.emptyView.setVisibility(0);
        PlayerBinding playerBinding2 = activity.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        String str = activity.feedSource;
        String str2 = Checks.areEqual(str, "rec") ? "暂时没有未看过的作品，去最新或关注看看吧" : Checks.areEqual(str, "fol") ? "还没关注谁，去推荐里逛逛" : "这里还没有内容";
        playerBinding2.emptyText.setText(str2);
    }

    /**
     * Shows the same empty view with the caller's text instead of a source-based message.
     */
    public static final void showMessageState(MainActivity activity, String str) {
        PlayerBinding playerBinding = activity.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.emptyView.setVisibility(0);
        PlayerBinding playerBinding2 = activity.binding;
        if (playerBinding2 != null) {
            playerBinding2.emptyText.setText(str);
        } else {
            Checks.throwUninitialized("b");
            throw null;
        }
    }

    /**
     * Asks for a new nickname. During the cooldown only a toast with renameCooldownDays appears.
     * Otherwise the field is prefilled with the current nickname, the cursor is placed at its end,
     * and a LengthFilter stops input at maxNameLength. Nothing in this method enforces
     * minNameLength, which appears only in the hint.
     */
    public final void showRenameDialog(Function0 onSave) {
        if (!this.canRename) {
            showToast("改名有冷却，还要等 " + this.renameCooldownDays + " 天");
            return;
        }
        EditText editText = new EditText(this);
        editText.setText(this.nickname);
        editText.setSelection(editText.getText().length());
        editText.setHint(this.minNameLength + "~" + this.maxNameLength + " 个字");
        editText.setSingleLine();
        editText.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(this.maxNameLength)});
        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.title = "修改昵称";
        alertBuilder.setMessage("改一次要等 " + this.renameDays + " 天才能再改");
        alertBuilder.customView = editText;
        alertBuilder.setPositiveButton("取消", null);
        // The button labelled for saving is set through setNegativeButton and carries
        // DialogClickHandler, which receives the field and onSave. The cancel label gets no
        // listener.
        alertBuilder.setNegativeButton("保存", new DialogClickHandler(this, editText, onSave));
        alertBuilder.show();
    }

    /**
     * Leaves landscape: it pins the activity to portrait (orientation 1), turns fullscreen off,
     * then queues MainActivityRunnable case 8 on rootLayout 800 ms later.
     */
    public final void restoreOrientation() {
        setRequestedOrientation(1);
        setFullscreen(false);
        PlayerBinding playerBinding = this.binding;
        if (playerBinding != null) {
            playerBinding.rootLayout.postDelayed(new MainActivityRunnable(this, 8), 800L);
        } else {
            Checks.throwUninitialized("b");
            throw null;
        }
    }

    /**
     * Returns the four fullscreen-only controls in a fixed order. showControls makes all of them
     * visible, and setFullscreen hides all of them.
     */
    public final List<View> fullscreenViews() {
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ImageView fsExit = playerBinding.fsExit;
        Checks.checkNotNullExpressionValue("fsExit", fsExit);
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ImageView fsLock = playerBinding2.fsLock;
        Checks.checkNotNullExpressionValue("fsLock", fsLock);
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        SeekBar fsSeek = playerBinding3.fsSeek;
        Checks.checkNotNullExpressionValue("fsSeek", fsSeek);
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        TextView fsClock = playerBinding4.fsClock;
        Checks.checkNotNullExpressionValue("fsClock", fsClock);
        return CollectionsKt.listOf(new View[]{fsExit, fsLock, fsSeek, fsClock});
    }

    /**
     * True while a jump target from an intent is pending. In that case loadFeedPage keeps the
     * loading bar visible and savePlaybackPosition saves nothing.
     */
    public final boolean hasActivePreview() {
        return this.feedPid.length() > 0 || this.pidIndex >= 0;
    }

    /**
     * Jumps to the position without smooth scrolling and records it as currentIndex. It then calls
     * activatePage directly, so players and exposure counting follow immediately.
     */
    public final void scrollToPosition(int index) {
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.pager.setCurrentItem(index, false);
        this.currentIndex = index;
        activatePage(index);
    }

    /**
     * Guests go through AuthRedirector with no message, and this activity stays open. Any other
     * user is sent to AuthActivity, and this activity finishes.
     */
    public final void redirectToAuth() {
        if (Session.isGuest()) {
            AuthRedirector.redirectToAuth(this, "");
            return;
        }
        startActivity(new Intent(this, AuthActivity.class));
        finish();
    }

    /**
     * Opens a single work from a link. Any "dyapp" URI is accepted, as is any URI whose path
     * contains "/s/". The last path segment must be 1 to 12 digits, so "/s/12345" passes and
     * "/s/12a" is ignored. The feed then becomes "one" with a fresh generation, and the digits are
     * passed to loadFeedPage as its cursor.
     */
    public final void handleDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String lastPathSegment;
        if (Checks.areEqual(data.getScheme(), "dyapp")) {
            lastPathSegment = data.getLastPathSegment();
        } else {
            String path = data.getPath();
            if (path != null && StringsKt.contains(path, "/s/", false)) {
                lastPathSegment = data.getLastPathSegment();
            } else {
                lastPathSegment = null;
            }
        }
        if (lastPathSegment == null) {
            return;
        }
        Pattern compile = Pattern.compile("^\\d{1,12}$");
        Checks.checkNotNullExpressionValue("compile(...)", compile);
        if (!compile.matcher(lastPathSegment).matches()) {
            return;
        }
        String queryParameter = data.getQueryParameter("k");
        if (queryParameter != null) {
            // The optional "k" parameter is kept only if it is 1 to 13 lowercase letters or
            // digits, then an underscore, then 12 lowercase hex digits, as in "ab1_0123456789ab".
            // Anything else leaves feedKey as "".
            Pattern keyPattern = Pattern.compile("^[0-9a-z]{1,13}_[0-9a-f]{12}$");
            Checks.checkNotNullExpressionValue("compile(...)", keyPattern);
            if (!keyPattern.matcher(queryParameter).matches()) {
                queryParameter = null;
            }
        }
        this.feedKey = queryParameter == null ? "" : queryParameter;
        // Unlike changeFeed, this reset keeps feedQuery, feedSort, feedKind and the jump targets,
        // and it does not update the tab selection or hide the empty view.
        this.loadGeneration++;
        this.loading = false;
        this.feedSource = "one";
        this.fetchOffset = 0;
        this.hasMoreFlag = true;
        this.feedItems.clear();
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        adapter.clearItems();
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        playerPool.releaseAll();
        loadFeedPage(lastPathSegment);
    }

    /**
     * Applies a feed described by intent extras: feedSrc, which is required (without it nothing
     * happens), plus feedQ, feedSort, feedKind, feedPid and feedOffset. It resets the list and
     * players but starts no load; loadInitialData in onCreate and the explicit loadFeedPage in
     * onNewIntent do that. feedSrc is removed at the end, so a second call with the same intent
     * returns at once.
     */
    public final void handleFeedIntent(Intent intent) {
        String stringExtra;
        if (intent == null || (stringExtra = intent.getStringExtra("feedSrc")) == null) {
            return;
        }
        String stringExtra2 = intent.getStringExtra("feedQ");
        String pid = "";
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        int intExtra = intent.getIntExtra("feedOffset", 0);
        this.loadGeneration++;
        this.loading = false;
        this.feedSource = stringExtra;
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter != null) {
            // The adapter's heatRanking flag is on only for the "contest" source. The null check
            // lets this step run before the adapter exists.
            adapter.heatRanking = stringExtra.equals("contest");
        }
        this.feedQuery = stringExtra2;
        String stringExtra3 = intent.getStringExtra("feedSort");
        this.feedSort = stringExtra3 == null ? "" : stringExtra3;
        String stringExtra4 = intent.getStringExtra("feedKind");
        this.feedKind = stringExtra4 == null ? "" : stringExtra4;
        String stringExtra5 = intent.getStringExtra("feedPid");
        if (stringExtra5 != null) {
            pid = stringExtra5;
        }
        this.feedPid = pid;
        // With a pid, the index target is 0 and advanceToPlayable searches by pid; without one,
        // feedOffset becomes the index target. Because pidIndex 0 counts as a target, a plain
        // feedSrc intent makes hasActivePreview true until the targets are cleared.
        this.pidIndex = pid.length() != 0 ? 0 : intExtra;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding != null) {
            playerBinding.emptyView.setVisibility(8);
        }
        this.fetchOffset = 0;
        this.hasMoreFlag = true;
        this.feedItems.clear();
        FeedAdapter2 adapter2 = this.feedAdapter;
        if (adapter2 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        adapter2.clearItems();
        PlayerPool playerPool = this.playerPool;
        if (playerPool != null) {
            playerPool.releaseAll();
        }
        updateTabSelection();
        intent.removeExtra("feedSrc");
    }

    public final void vibrateTick() {
        try {
            PlayerBinding playerBinding = this.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding.rootLayout.performHapticFeedback(3);
        } catch (Exception unused) {
            // 震动失败不影响使用
        }
    }

    /**
     * Reads the seriesId extra of the current intent; a missing or empty extra means no series.
     * onNewIntent calls setIntent first, so this always reflects the latest intent.
     */
    public final boolean hasSeriesId() {
        Intent intent = getIntent();
        String stringExtra = intent != null ? intent.getStringExtra("seriesId") : null;
        if (stringExtra == null) {
            stringExtra = "";
        }
        return stringExtra.length() > 0;
    }

    /**
     * Launches RefreshMineTask in the activity's lifecycle scope, which cancels it when the
     * activity is destroyed.
     */
    public final void loadUserInfo() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMineTask(this, null));
    }

    /**
     * Loads the next page for the given cursor unless a load is already running or hasMoreFlag is
     * false. The loading bar shows when the list is empty or a jump target is pending, and stays
     * hidden when items are already there to watch. loadGeneration is read here, so the FeedLoader
     * coroutine carries the generation it was started for.
     */
    public final void loadFeedPage(String cursor) {
        if (this.loading || !this.hasMoreFlag) {
            return;
        }
        this.loading = true;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding != null) {
            int i = (!this.feedItems.isEmpty() && !hasActivePreview()) ? 8 : 0;
            playerBinding.loadingBar.setVisibility(i);
            int generation = this.loadGeneration;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedLoader(generation, null, this, cursor));
            return;
        }
        Checks.throwUninitialized("b");
        throw null;
    }

    /**
     * Opens GridActivity in "author" mode for the given id, titled with the name prefixed by "@".
     */
    public final void openAuthorGrid(String authorId, String authorName) {
        String title = "@" + authorName;
        Checks.checkNotNullParameter("uid", authorId);
        Checks.checkNotNullParameter("title", title);
        Intent intent = new Intent(this, GridActivity.class).putExtra("mode", "author").putExtra("id", authorId)
                .putExtra("title", title);
        Checks.checkNotNullExpressionValue("putExtra(...)", intent);
        startActivity(intent);
    }

    /**
     * A missing or empty token sends the user to sign-in with a membership message; otherwise
     * MemberActivity opens.
     */
    public final void openMemberIfLoggedIn() {
        SharedPreferences prefs = Session.prefs;
        if (prefs == null) {
            Checks.throwUninitialized("sp");
            throw null;
        }
        String token = prefs.getString("token", null);
        if (token == null || token.length() == 0) {
            AuthRedirector.redirectToAuth(this, "登录后开通会员，看全部内容");
            return;
        }
        startActivity(new Intent(this, MemberActivity.class));
    }

    /**
     * Syncs the contest badge and its dot with liveInfo. The badge shows only when liveInfo is
     * set, this is not a PlaybackActivity and topBarIcon is visible, so callers set topBarIcon
     * first. The dot follows the "state" field alone, so "live" shows it even while the badge is
     * hidden. The content description includes the contest title when liveInfo is set.
     */
    public final void updateLiveBanner() {
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            return;
        }
        JSONObject contest = this.liveInfo;
        int hidden = 8;
        int badgeVisibility;
        if (contest != null && !(this instanceof PlaybackActivity)) {
            badgeVisibility = playerBinding.topBarIcon.getVisibility() == 0 ? 0 : 8;
        } else {
            badgeVisibility = 8;
        }
        playerBinding.liveBadge.setVisibility(badgeVisibility);
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        int dotVisibility = Checks.areEqual(contest != null ? contest.optString("state") : null, "live") ? 0 : hidden;
        playerBinding2.liveDot.setVisibility(dotVisibility);
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        String str = contest == null ? "主题大赛" : "主题大赛：" + contest.optString("title");
        playerBinding3.liveBadge.setContentDescription(str);
    }

    /**
     * Updates the fullscreen seek bar and clock. The bar changes only when the duration is
     * positive: its max becomes the duration in ms and its progress the position clamped into
     * 0..duration. The clock shows whole seconds, so 65400 and 185000 ms become formatDuration(65)
     * and formatDuration(185). A non-positive duration, such as ExoPlayer's negative value for an
     * unknown duration, shows "--:--".
     */
    public final void updateSeekProgress(long position, long duration) {
        if (this.seekLocked) {
            return;
        }
        if (duration > 0L) {
            PlayerBinding playerBinding = this.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding.fsSeek.setMax((int) duration);
            PlayerBinding playerBinding2 = this.binding;
            if (playerBinding2 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding2.fsSeek.setProgress((int) RangesKt.coerceIn(position, 0L, duration));
        }
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        long millis = 1000;
        String text = Formats.formatDuration((int) (position / millis)) + " / "
                + (duration > 0L ? Formats.formatDuration((int) (duration / millis)) : "--:--");
        playerBinding3.fsClock.setText(text);
    }

    /**
     * Reads the system notification setting on every call and picks the on or off label for the
     * profile panel. Without a binding it does nothing.
     */
    public final void updateNotifyText() {
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            return;
        }
        String str = NotificationManagerCompat.from(this).areNotificationsEnabled()
                ? "🔔   通知提醒　已开启"
                : "🔔   通知提醒　已关闭 · 点此开启";
        ((TextView) playerBinding.detailBinding.notifyText).setText(str);
    }

    /**
     * Selects the tab that matches feedSource; sources outside the five tabs select none. It hides
     * the rank header and resets its title to a "top" heading or to "". refreshControls then shows
     * the header only for "top" with a non-empty title. pastWeekRow shows for "top" with a
     * non-empty feedQuery.
     */
    public final void updateTabSelection() {
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.recTab.setSelected(Checks.areEqual(this.feedSource, "rec"));
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.latestTab.setSelected(Checks.areEqual(this.feedSource, "latest"));
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding3.folTab.setSelected(Checks.areEqual(this.feedSource, "fol"));
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding4.longTab.setSelected(Checks.areEqual(this.feedSource, "long"));
        PlayerBinding playerBinding5 = this.binding;
        if (playerBinding5 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding5.topTab.setSelected(Checks.areEqual(this.feedSource, "top"));
        PlayerBinding playerBinding6 = this.binding;
        if (playerBinding6 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding6.rankHeader.setVisibility(8);
        PlayerBinding playerBinding7 = this.binding;
        if (playerBinding7 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding7.rankTitle.setText(Checks.areEqual(this.feedSource, "top") ? "\ud83c\udfc6 \u5468\u699c" : "");
        PlayerBinding playerBinding8 = this.binding;
        if (playerBinding8 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        int rowVisibility = Checks.areEqual(this.feedSource, "top") && this.feedQuery.length() > 0 ? 0 : 8;
        playerBinding8.pastWeekRow.setVisibility(rowVisibility);
        refreshControls();
    }

    /**
     * Makes the given position the playing page. It counts an exposure and keeps players only for
     * position-1, position and position+1, starting the current one and parking the neighbours at
     * 0. It then sets repeat modes, applies any series resume point and attaches the player to the
     * visible holder.
     */
    public final void activatePage(int position) {
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        FeedItem item = adapter.getItem(position);
        if (item != null) {
            String pid = item.pid;
            Checks.checkNotNullParameter("pid", pid);
            // Each activation increments the exposure count of the item's stats entry when one
            // exists. For the "rec" feed, a pid is also queued the first time it is seen, because
            // finished.add returns false for repeats. The queue is flushed once it holds 8 pids,
            // for example on the eighth distinct pid.
            UploadState stats = ExposureTracker.entryFor(pid);
            if (stats != null) {
                stats.exposures++;
            }
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
            String src = this.feedSource;
            Checks.checkNotNullParameter("src", src);
            if (src.equals("rec") && pid.length() != 0 && ExposureTracker.finished.add(pid)) {
                ArrayList queue = ExposureTracker.queue;
                queue.add(pid);
                if (queue.size() >= 8) {
                    ExposureTracker.flushQueue(scope);
                }
            }
        }
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        // lastIndex comes from feedItems while the items themselves come from the adapter. A
        // player for the next page is requested only when next is within feedItems.
        int lastIndex = this.feedItems.size() - 1;
        playerPool.current = position;
        FeedAdapter2 adapter2 = this.feedAdapter;
        if (adapter2 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        FeedItem current = adapter2.getItem(position);
        String url = current != null ? current.getPlayUrl() : null;
        // addPlayer is called for the current and next positions before pruning, and both keys are
        // in the kept set, so those players survive the prune below.
        if (url != null) {
            playerPool.addPlayer(position, url);
        }
        int next = position + 1;
        if (next <= lastIndex) {
            FeedAdapter2 adapter3 = this.feedAdapter;
            if (adapter3 == null) {
                Checks.throwUninitialized("adapter");
                throw null;
            }
            FeedItem nextItem = adapter3.getItem(next);
            String nextUrl = nextItem != null ? nextItem.getPlayUrl() : null;
            if (nextUrl != null) {
                playerPool.addPlayer(next, nextUrl);
            }
        }
        // 只保留上一页、当前页、下一页的播放器
        Integer[] kept = {position - 1, position, next};
        // A LinkedHashSet sized for three keys holds the positions to keep. At position 5 the set
        // is {4, 5, 6}: a player at 3 or 7 is released, 4 and 6 are paused and rewound to 0, and 5
        // plays.
        LinkedHashSet set = new LinkedHashSet<>(MapsKt.mapCapacity(3));
        for (int i = 0; i < 3; i++) {
            set.add(kept[i]);
        }
        // Removal goes through iterator.remove, so the map is not changed behind the running
        // iteration of its entry set.
        Iterator iterator = playerPool.players.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Checks.checkNotNull(entry);
            Integer key = (Integer) entry.getKey();
            Player player = (ExoPlayer) entry.getValue();
            if (!set.contains(key)) {
                player.release();
                iterator.remove();
                continue;
            }
            if (key == null || key.intValue() != position) {
                player.setPlayWhenReady(false);
                player.seekTo(0L);
                continue;
            }
            player.setPlayWhenReady(true);
        }
        // The series panel gets the pid now playing, or "" when the adapter has no item at that
        // position, and then updates its views.
        SeriesPanel seriesPanel = this.seriesController;
        if (seriesPanel != null) {
            FeedAdapter2 adapter4 = this.feedAdapter;
            if (adapter4 == null) {
                Checks.throwUninitialized("adapter");
                throw null;
            }
            FeedItem seriesItem = adapter4.getItem(position);
            String seriesPid = seriesItem != null ? seriesItem.pid : null;
            seriesPanel.currentPid = seriesPid == null ? "" : seriesPid;
            seriesPanel.updateViews();
        }
        // The repeat mode is also set for the next page, so it is already correct when that page
        // becomes current.
        applyRepeatMode(position);
        applyRepeatMode(next);
        PlayerPool playerPool2 = this.playerPool;
        if (playerPool2 == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        // A resume point is requested only when a series panel exists. takeResumeMs receives the
        // pid and the player's duration, and a non-null result is the millisecond position to seek
        // to.
        Player player = playerPool2.getPlayer(position);
        if (player != null) {
            FeedAdapter2 adapter5 = this.feedAdapter;
            if (adapter5 == null) {
                Checks.throwUninitialized("adapter");
                throw null;
            }
            FeedItem resumeItem = adapter5.getItem(position);
            if (resumeItem != null) {
                SeriesPanel panel = this.seriesController;
                if (panel != null) {
                    long duration = player.getDuration();
                    Number resumeAt = panel.takeResumeMs(resumeItem.pid, duration);
                    if (resumeAt != null) {
                        player.seekTo(resumeAt.longValue());
                    }
                }
            }
        }
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        // ViewPager2's first child is its internal RecyclerView. If it is not there, the method
        // stops after the player work and nothing is attached.
        View childAt = playerBinding.pager.getChildAt(0);
        RecyclerView recyclerView = childAt instanceof RecyclerView ? (RecyclerView) childAt : null;
        if (recyclerView != null) {
            recyclerView.findViewHolderForAdapterPosition(position);
        }
        PlayerPool playerPool3 = this.playerPool;
        if (playerPool3 == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        playerPool3.getPlayer(position);
        if (recyclerView == null) {
            return;
        }
        FeedAdapter2 adapter6 = this.feedAdapter;
        if (adapter6 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        // The holder at this position gets the player attached and its controls hidden, and a
        // DeferredCall with case 2 is queued on the pager.
        adapter6.attachPlayer(recyclerView, position, false);
        FeedAdapter2 adapter7 = this.feedAdapter;
        if (adapter7 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        adapter7.setControlsVisible(position, false);
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.pager.post(new DeferredCall(this, recyclerView, position, 2));
    }

    public final void scheduleDelayedRefresh() {
        // Sets hintShown, then queues one MainActivityRunnable per seekDelays entry, each built
        // with its own delay and posted after that delay. A final MainActivityRunnable case 6
        // follows at 1200 ms, for eight posts per call.
        this.hintShown = true;
        for (long delay : this.seekDelays) {
            PlayerBinding playerBinding = this.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding.pager.postDelayed(new MainActivityRunnable(this, delay), delay);
        }
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.pager.postDelayed(new MainActivityRunnable(this, 6), 1200L);
    }

    /**
     * Rebinds only the stats of the holder at this position. That requires the pager's
     * RecyclerView to exist, the position to be laid out as an ItemViewHolder3 and the adapter to
     * have an item there; getOrNull turns an out-of-range index into a no-op.
     */
    public final void refreshPageHolder(int position) {
        ItemViewHolder3 itemViewHolder3 = null;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        View childAt = playerBinding.pager.getChildAt(0);
        RecyclerView recyclerView = childAt instanceof RecyclerView ? (RecyclerView) childAt : null;
        if (recyclerView != null) {
            FeedAdapter2 feedAdapter2 = this.feedAdapter;
            if (feedAdapter2 == null) {
                Checks.throwUninitialized("adapter");
                throw null;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof ItemViewHolder3) {
                itemViewHolder3 = (ItemViewHolder3) viewHolder;
            }
            if (itemViewHolder3 != null) {
                FeedItem post = (FeedItem) CollectionsKt.getOrNull(feedAdapter2.items, position);
                if (post != null) {
                    FeedAdapter2.bindStats(itemViewHolder3.binding, post);
                }
            }
        }
    }

    /**
     * From API 33, the system dialog is launched on the first request, when the "denied" flag is
     * absent, and again whenever the system says a rationale should be shown; the flag is written
     * before launching. Once the system stops offering the dialog, and on every lower API level,
     * the user gets a toast and the notification settings screen instead.
     */
    public final void requestNotifyPermission() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 33) {
            // For the API levels that reach this expression (33 and up), the first branch is false
            // and every remaining branch yields shouldShowRequestPermissionRationale for
            // POST_NOTIFICATIONS.
            boolean showRationale = sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                    "android.permission.POST_NOTIFICATIONS") ? false
                    : sdk >= 32 ? ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
                    : sdk == 31 ? ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
                    : ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS");
            if (!getSharedPreferences("notify", 0).getBoolean("denied", false) || showRationale) {
                getSharedPreferences("notify", 0).edit().putBoolean("denied", true).apply();
                this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                return;
            }
        }
        showToast("请在设置里打开「通知」");
        NotificationSettingsOpener.openSettings(this);
    }

    /**
     * Restarts the player at playerPool.current, the position activatePage last stored, and hides
     * the controls of the page at currentIndex. Without a pool or an adapter, the matching step is
     * skipped.
     */
    public final void resumePlayback() {
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            return;
        }
        Player player = (ExoPlayer) playerPool.players.get(playerPool.current);
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        FeedAdapter2 feedAdapter = this.feedAdapter;
        if (feedAdapter != null) {
            feedAdapter.setControlsVisible(this.currentIndex, false);
        }
    }

    /**
     * Shows the fullscreen controls and the series panel, then cancels any pending auto-hide. A
     * new hide is scheduled 4000 ms later only while the current player is playing or there is no
     * player, so paused video keeps its controls. The seek bar and clock are then refreshed from
     * the player.
     */
    public final void showControls() {
        for (View view : (List<View>) fullscreenViews()) {
            view.setVisibility(0);
        }
        SeriesPanel seriesPanel = this.seriesController;
        View seriesRoot = seriesPanel != null ? seriesPanel.root : null;
        if (seriesRoot != null) {
            seriesRoot.setVisibility(0);
        }
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        MainActivityRunnable hideTask = this.hideControlsTask;
        playerBinding.fsExit.removeCallbacks(hideTask);
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        Player player = playerPool.getPlayer(this.currentIndex);
        if (player == null || player.getPlayWhenReady()) {
            PlayerBinding playerBinding2 = this.binding;
            if (playerBinding2 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding2.fsExit.postDelayed(hideTask, 4000L);
        }
        PlayerPool playerPool2 = this.playerPool;
        if (playerPool2 == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        Player player2 = playerPool2.getPlayer(this.currentIndex);
        if (player2 != null) {
            updateSeekProgress(player2.getCurrentPosition(), player2.getDuration());
        }
    }

    /**
     * Starts the same-style flow for a post, once at a time. z chooses between the toast for
     * unlocking and preparing material and the toast for only preparing it, and it is passed on to
     * StudioSameFlow.
     */
    public final void startUnlock(FeedItem post, boolean z) {
        if (this.unlockInProgress) {
            return;
        }
        this.unlockInProgress = true;
        if (z) {
            showToast("正在解锁并准备素材…");
        } else {
            showToast("正在准备同款素材…");
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StudioSameFlow(post, z, this, null));
    }

    /**
     * Saves the current page's position to the series panel, passing true as the last argument.
     * Nothing is saved without a pool, adapter, current player, item or series panel, or while a
     * jump target is pending.
     */
    public final void savePlaybackPosition() {
        if (this.playerPool == null || this.feedAdapter == null || hasActivePreview()) {
            return;
        }
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        Player currentPlayer = playerPool.getPlayer(this.currentIndex);
        if (currentPlayer == null) {
            return;
        }
        FeedAdapter2 feedAdapter = this.feedAdapter;
        if (feedAdapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        FeedItem item = feedAdapter.getItem(this.currentIndex);
        if (item != null) {
            SeriesPanel seriesPanel = this.seriesController;
            if (seriesPanel != null) {
                seriesPanel.saveProgress(currentPlayer.getCurrentPosition(), item.pid, true);
            }
        }
    }

    /**
     * true shows the feed and false shows the profile panel. The profile needs a non-empty token;
     * without one the user goes to sign-in and nothing changes. The nav selection is set before
     * refreshControls, which reads navHome's selected state. Showing the feed resumes playback;
     * showing the profile pauses every player and refreshes the user info.
     */
    public final void switchToMine(boolean showFeed) {
        if (!showFeed) {
            SharedPreferences prefs = Session.prefs;
            if (prefs == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            String token = prefs.getString("token", null);
            if (token == null || token.length() == 0) {
                AuthRedirector.redirectToAuth(this, "登录后查看「我」的主页、签到领积分");
                return;
            }
        }
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding.navBinding.navHome).setSelected(showFeed);
        PlayerBinding playerBinding1 = this.binding;
        if (playerBinding1 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding1.navBinding.navMine).setSelected(!showFeed);
        if (!showFeed) {
            CommentSection commentSection = this.commentSheet;
            if (commentSection != null) {
                commentSection.hideInput();
            }
        }
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.detailBinding.scroller.setVisibility(showFeed ? 8 : 0);
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding3.tabScroll.setVisibility(showFeed ? 0 : 8);
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding4.topBarIcon.setVisibility(!showFeed ? 8 : 0);
        updateLiveBanner();
        if (!showFeed) {
            PlayerBinding playerBinding5 = this.binding;
            if (playerBinding5 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding5.rankHeader.setVisibility(8);
        }
        refreshControls();
        if (showFeed) {
            resumePlayback();
        } else {
            PlayerPool playerPool = this.playerPool;
            if (playerPool != null) {
                playerPool.pauseAll();
            }
            loadUserInfo();
        }
    }

    /**
     * Reverses enterHiddenUi and returns at once if the UI is not hidden. Otherwise it clears the
     * adapter flag, shows the tabs, top icon and nav bar, re-runs refreshControls and queues
     * MainActivityRunnable case 4 on the pager, without a toast.
     */
    public final void showMainPanel() {
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        if (!adapter.uiHidden) {
            return;
        }
        if (adapter.uiHidden) {
            adapter.uiHidden = false;
            adapter.refreshVisibleItems();
        }
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.tabScroll.setVisibility(0);
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.topBarIcon.setVisibility(0);
        updateLiveBanner();
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding3.navBinding.navBar).setVisibility(0);
        refreshControls();
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding4.pager.post(new MainActivityRunnable(this, 4));
    }

    /**
     * If the user is neither signed in nor a guest, MainLoginCheckContinuation runs and no page is
     * loaded here. Otherwise the first page loads, and a guest also gets a DelayTask launched with
     * argument 2.
     */
    public final void loadInitialData() {
        if (!Session.isSignedIn() && !Session.isGuest()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoginCheckContinuation(this, null));
            return;
        }
        loadFeedPage("");
        if (Session.isGuest()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayTask(2, null));
        }
    }

    /**
     * Switches to a tab or query. Repeating the current source and query does nothing, except for
     * "rec", which always reloads. Every feed field is reset, with the generation bumped and
     * loading cleared first so the new first-page load is not blocked by an old one. The tabs are
     * updated before that load starts.
     */
    public final void changeFeed(String source, String query) {
        if (Checks.areEqual(this.feedSource, source) && Checks.areEqual(this.feedQuery, query) && !Checks.areEqual(source, "rec")) {
            return;
        }
        this.loadGeneration++;
        this.loading = false;
        this.feedSource = source;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.emptyView.setVisibility(8);
        this.feedQuery = query;
        this.feedSort = "";
        this.feedKind = "";
        this.feedPid = "";
        this.pidIndex = -1;
        this.feedKey = "";
        this.fetchOffset = 0;
        this.hasMoreFlag = true;
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        playerPool.releaseAll();
        this.feedItems.clear();
        FeedAdapter2 feedAdapter = this.feedAdapter;
        if (feedAdapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        feedAdapter.clearItems();
        updateTabSelection();
        loadFeedPage("");
    }

    /**
     * Shows msg, or a generic error text when msg is null, for the short duration (0 is
     * LENGTH_SHORT).
     */
    public final void showToast(String msg) {
        Toast.makeText(this, msg == null ? "出错了" : msg, 0).show();
    }

    /**
     * Flips play and pause for the current page's player; the footer position and pages without a
     * player are ignored. The controls show while paused and hide while playing, and the page's
     * progress display is refreshed right away.
     */
    public final void togglePlayPause() {
        FeedAdapter2 feedAdapter = this.feedAdapter;
        if (feedAdapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        if (feedAdapter.isFooterPosition(this.currentIndex)) {
            return;
        }
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        Player player = playerPool.getPlayer(this.currentIndex);
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(!player.getPlayWhenReady());
        FeedAdapter2 feedAdapter2 = this.feedAdapter;
        if (feedAdapter2 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        feedAdapter2.setControlsVisible(this.currentIndex, !player.getPlayWhenReady());
        FeedAdapter2 feedAdapter3 = this.feedAdapter;
        if (feedAdapter3 == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        feedAdapter3.updateProgress(this.currentIndex, player.getCurrentPosition(), player.getDuration());
    }

    /**
     * Recomputes which overlays are visible. uiHidden covers both fullscreen and the adapter's
     * hidden mode. The tabs need a non-playback activity, the feed selected and nothing hidden;
     * topBarIcon copies the tabs' visibility and the banner follows it. The nav bar ignores which
     * panel is selected, and the back button is only for PlaybackActivity outside a series. In
     * PlaybackActivity the system bars stay hidden and appear briefly on a swipe.
     */
    public final void refreshControls() {
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter == null) {
            return;
        }
        int headerVisibility = 0;
        boolean uiHidden = this.fullscreen || adapter.uiHidden;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        boolean feedSelected = ((LinearLayout) playerBinding.navBinding.navHome).isSelected();
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        boolean playback = this instanceof PlaybackActivity;
        playerBinding2.tabScroll.setVisibility(!playback && feedSelected && !uiHidden ? 0 : 8);
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding3.topBarIcon.setVisibility(playerBinding3.tabScroll.getVisibility());
        updateLiveBanner();
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding4.navBinding.navBar).setVisibility(!playback && !uiHidden ? 0 : 8);
        SeriesPanel seriesPanel = this.seriesController;
        View seriesRoot = seriesPanel != null ? seriesPanel.root : null;
        if (seriesRoot != null) {
            seriesRoot.setVisibility(!uiHidden ? 0 : 8);
        }
        PlayerBinding playerBinding5 = this.binding;
        if (playerBinding5 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding5.backButton.setVisibility(playback && !hasSeriesId() && !uiHidden ? 0 : 8);
        PlayerBinding playerBinding6 = this.binding;
        if (playerBinding6 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        // The rank header needs the same conditions as the tabs, plus the "top" feed and a
        // non-empty rankTitle. The empty title that updateTabSelection leaves for other feeds
        // keeps the header hidden.
        if (!playback && feedSelected && !uiHidden && Checks.areEqual(this.feedSource, "top")) {
            PlayerBinding playerBinding7 = this.binding;
            if (playerBinding7 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            CharSequence text = playerBinding7.rankTitle.getText();
            Checks.checkNotNullExpressionValue("getText(...)", text);
            if (text.length() <= 0) {
                headerVisibility = 8;
            }
        } else {
            headerVisibility = 8;
        }
        playerBinding6.rankHeader.setVisibility(headerVisibility);
        if (playback) {
            Window window = getWindow();
            PlayerBinding playerBinding8 = this.binding;
            if (playerBinding8 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            View rootLayout = playerBinding8.rootLayout;
            int sdk = Build.VERSION.SDK_INT;
            WindowInsetsControllerCompat controller;
            // WindowInsetsControllerCompat picks the implementation for the API level itself.
            if (sdk >= 30) {
                controller = new WindowInsetsControllerCompat(window, rootLayout);
            } else if (sdk >= 26) {
                controller = new WindowInsetsControllerCompat(window, rootLayout);
            } else {
                controller = new WindowInsetsControllerCompat(window, rootLayout);
            }
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * Binds views by walking the required ids in the inflated layout and stops at the first one
     * that is missing, which leads to the NullPointerException at the end. After a full binding it
     * wires the pool, adapter, pager, window, listeners, comment sheet and back handler. It then
     * applies the launching intent, builds the series panel when needed and loads the initial
     * data.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so the window created during creation already
        // uses it.
        setTheme(2131820867);
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558432, null, false);
        // 缺少必需的子视图时，用这两个值拼出报错信息
        View missingParent = view;
        // missingId is updated before each lookup, and missingParent switches to the comment or
        // profile sub-layout while that layout's children are looked up. At any break, both
        // therefore describe the view that was not found.
        int missingId = 2131361900;
        bindViews:
        {
            View navView = ViewFinder.findChildViewById(missingId, view);
            if (navView == null) {
                break bindViews;
            }
            MultiStateHolder navBinding = MultiStateHolder.bind(navView);
            missingId = 2131361957;
            View commentsView = ViewFinder.findChildViewById(missingId, view);
            if (commentsView == null) {
                break bindViews;
            }
            missingParent = commentsView;
            missingId = 2131361940;
            TextView commentCloseText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentCloseText == null) {
                break bindViews;
            }
            missingId = 2131361941;
            TextView commentCountText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentCountText == null) {
                break bindViews;
            }
            missingId = 2131361942;
            if ((LinearLayout) ViewFinder.findChildViewById(missingId, commentsView) == null) {
                break bindViews;
            }
            missingId = 2131361943;
            EditText commentInput = (EditText) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentInput == null) {
                break bindViews;
            }
            missingId = 2131361944;
            LinearLayout commentInputRow = (LinearLayout) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentInputRow == null) {
                break bindViews;
            }
            missingId = 2131361945;
            RecyclerView commentList = (RecyclerView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentList == null) {
                break bindViews;
            }
            missingId = 2131361946;
            TextView commentEmptyText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentEmptyText == null) {
                break bindViews;
            }
            missingId = 2131361947;
            LinearLayout commentPanel = (LinearLayout) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentPanel == null) {
                break bindViews;
            }
            missingId = 2131361948;
            TextView commentReplyHint = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentReplyHint == null) {
                break bindViews;
            }
            missingId = 2131361949;
            TextView commentSendText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentSendText == null) {
                break bindViews;
            }
            LinearLayout commentsRoot = (LinearLayout) commentsView;
            missingId = 2131361951;
            TextView commentTitleText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentTitleText == null) {
                break bindViews;
            }
            missingId = 2131361952;
            TextView commentToggleText = (TextView) ViewFinder.findChildViewById(missingId, commentsView);
            if (commentToggleText == null) {
                break bindViews;
            }
            CommentBinding comments = new CommentBinding(commentsRoot, commentCloseText, commentCountText, commentInput,
                    commentInputRow, commentList, commentEmptyText, commentPanel, commentReplyHint, commentSendText,
                    commentTitleText, commentToggleText);
            missingParent = view;
            missingId = 2131361971;
            View liveDot = ViewFinder.findChildViewById(missingId, view);
            if (liveDot == null) {
                break bindViews;
            }
            missingId = 2131361972;
            LinearLayout liveBadge = (LinearLayout) ViewFinder.findChildViewById(missingId, view);
            if (liveBadge == null) {
                break bindViews;
            }
            missingId = 2131361985;
            ImageView backButton = (ImageView) ViewFinder.findChildViewById(missingId, view);
            if (backButton == null) {
                break bindViews;
            }
            missingId = 2131362015;
            LinearLayout emptyView = (LinearLayout) ViewFinder.findChildViewById(missingId, view);
            if (emptyView == null) {
                break bindViews;
            }
            missingId = 2131362016;
            TextView emptyText = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (emptyText == null) {
                break bindViews;
            }
            missingId = 2131362087;
            TextView fsClock = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (fsClock == null) {
                break bindViews;
            }
            missingId = 2131362088;
            ImageView fsExit = (ImageView) ViewFinder.findChildViewById(missingId, view);
            if (fsExit == null) {
                break bindViews;
            }
            missingId = 2131362089;
            ImageView fsLock = (ImageView) ViewFinder.findChildViewById(missingId, view);
            if (fsLock == null) {
                break bindViews;
            }
            missingId = 2131362090;
            SeekBar fsSeek = (SeekBar) ViewFinder.findChildViewById(missingId, view);
            if (fsSeek == null) {
                break bindViews;
            }
            missingId = 2131362143;
            ProgressBar loadingBar = (ProgressBar) ViewFinder.findChildViewById(missingId, view);
            if (loadingBar == null) {
                break bindViews;
            }
            missingId = 2131362176;
            View mineView = ViewFinder.findChildViewById(missingId, view);
            if (mineView == null) {
                break bindViews;
            }
            missingParent = mineView;
            missingId = 2131362144;
            TextView mineAboutText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineAboutText == null) {
                break bindViews;
            }
            missingId = 2131362145;
            AvatarView mineAvatar = (AvatarView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineAvatar == null) {
                break bindViews;
            }
            missingId = 2131362146;
            TextView mineBioText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineBioText == null) {
                break bindViews;
            }
            missingId = 2131362147;
            TextView mineCoinsText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineCoinsText == null) {
                break bindViews;
            }
            missingId = 2131362148;
            TextView mineEditText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineEditText == null) {
                break bindViews;
            }
            missingId = 2131362149;
            TextView mineFansText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineFansText == null) {
                break bindViews;
            }
            missingId = 2131362150;
            TextView mineFavText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineFavText == null) {
                break bindViews;
            }
            missingId = 2131362151;
            TextView mineFollowText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineFollowText == null) {
                break bindViews;
            }
            missingId = 2131362152;
            HonorStrip mineHonors = (HonorStrip) ViewFinder.findChildViewById(missingId, mineView);
            if (mineHonors == null) {
                break bindViews;
            }
            missingId = 2131362153;
            LinearLayout mineHeaderRow = (LinearLayout) ViewFinder.findChildViewById(missingId, mineView);
            if (mineHeaderRow == null) {
                break bindViews;
            }
            missingId = 2131362154;
            TextView mineHistoryText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineHistoryText == null) {
                break bindViews;
            }
            missingId = 2131362155;
            TextView mineIdText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineIdText == null) {
                break bindViews;
            }
            missingId = 2131362156;
            TextView mineLevelText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineLevelText == null) {
                break bindViews;
            }
            missingId = 2131362157;
            TextView mineLikesText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineLikesText == null) {
                break bindViews;
            }
            missingId = 2131362158;
            TextView mineLogoutText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineLogoutText == null) {
                break bindViews;
            }
            missingId = 2131362159;
            TextView mineMemberText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineMemberText == null) {
                break bindViews;
            }
            missingId = 2131362160;
            ImageView mineMemberIcon = (ImageView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineMemberIcon == null) {
                break bindViews;
            }
            missingId = 2131362161;
            TextView mineNameText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineNameText == null) {
                break bindViews;
            }
            missingId = 2131362162;
            TextView mineNotifyText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineNotifyText == null) {
                break bindViews;
            }
            missingId = 2131362163;
            TextView minePointsText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (minePointsText == null) {
                break bindViews;
            }
            missingId = 2131362164;
            LinearLayout mineStatsRow = (LinearLayout) ViewFinder.findChildViewById(missingId, mineView);
            if (mineStatsRow == null) {
                break bindViews;
            }
            missingId = 2131362165;
            TextView mineSettingsText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineSettingsText == null) {
                break bindViews;
            }
            missingId = 2131362166;
            TextView mineSignText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineSignText == null) {
                break bindViews;
            }
            missingId = 2131362167;
            TextView mineTasksTitle = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineTasksTitle == null) {
                break bindViews;
            }
            missingId = 2131362168;
            TextView mineWorksText = (TextView) ViewFinder.findChildViewById(missingId, mineView);
            if (mineWorksText == null) {
                break bindViews;
            }
            missingId = 2131362177;
            LinearLayout mineTasksRow = (LinearLayout) ViewFinder.findChildViewById(missingId, mineView);
            if (mineTasksRow == null) {
                break bindViews;
            }
            ScrollView mineScroll = (ScrollView) mineView;
            DetailBinding detailBinding = new DetailBinding(mineScroll, mineAboutText, mineAvatar, mineBioText,
                    mineCoinsText, mineEditText, mineFansText, mineFavText, mineFollowText, mineHonors, mineHeaderRow,
                    mineHistoryText, mineIdText, mineLevelText, mineLikesText, mineLogoutText, mineMemberText,
                    mineMemberIcon, mineNameText, mineNotifyText, minePointsText, mineStatsRow, mineSettingsText,
                    mineSignText, mineTasksTitle, mineWorksText, mineTasksRow);
            missingParent = view;
            missingId = 2131362210;
            ViewPager2 pager = (ViewPager2) ViewFinder.findChildViewById(missingId, view);
            if (pager == null) {
                break bindViews;
            }
            missingId = 2131362249;
            TextView sideEntry = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (sideEntry == null) {
                break bindViews;
            }
            missingId = 2131362262;
            ImageView topBarIcon = (ImageView) ViewFinder.findChildViewById(missingId, view);
            if (topBarIcon == null) {
                break bindViews;
            }
            missingId = 2131362336;
            TextView folTab = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (folTab == null) {
                break bindViews;
            }
            missingId = 2131362337;
            TextView latestTab = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (latestTab == null) {
                break bindViews;
            }
            missingId = 2131362339;
            TextView longTab = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (longTab == null) {
                break bindViews;
            }
            missingId = 2131362341;
            TextView recTab = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (recTab == null) {
                break bindViews;
            }
            missingId = 2131362344;
            TextView topTab = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (topTab == null) {
                break bindViews;
            }
            missingId = 2131362345;
            if ((LinearLayout) ViewFinder.findChildViewById(missingId, view) == null) {
                break bindViews;
            }
            missingId = 2131362346;
            HorizontalScrollView tabScroll = (HorizontalScrollView) ViewFinder.findChildViewById(missingId, view);
            if (tabScroll == null) {
                break bindViews;
            }
            missingId = 2131362399;
            LinearLayout pastWeekRow = (LinearLayout) ViewFinder.findChildViewById(missingId, view);
            if (pastWeekRow == null) {
                break bindViews;
            }
            missingId = 2131362400;
            TextView pastWeekButton = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (pastWeekButton == null) {
                break bindViews;
            }
            missingId = 2131362401;
            TextView rankTitle = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (rankTitle == null) {
                break bindViews;
            }
            missingId = 2131362402;
            TextView rankButton = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (rankButton == null) {
                break bindViews;
            }
            missingId = 2131362403;
            TextView rankMoreButton = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (rankMoreButton == null) {
                break bindViews;
            }
            missingId = 2131362404;
            LinearLayout rankHeader = (LinearLayout) ViewFinder.findChildViewById(missingId, view);
            if (rankHeader == null) {
                break bindViews;
            }
            missingId = 2131362405;
            TextView rankInfoButton = (TextView) ViewFinder.findChildViewById(missingId, view);
            if (rankInfoButton == null) {
                break bindViews;
            }
            // Reached only when every required view was found.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            this.binding = new PlayerBinding(rootLayout, navBinding, comments, liveDot, liveBadge, backButton, emptyView,
                    emptyText, fsClock, fsExit, fsLock, fsSeek, loadingBar, detailBinding, pager, sideEntry, topBarIcon,
                    folTab, latestTab, longTab, recTab, topTab, tabScroll, pastWeekRow, pastWeekButton, rankTitle,
                    rankButton, rankMoreButton, rankHeader, rankInfoButton);
            setContentView(binding.rootLayout);
            binding.backButton.setOnClickListener(new MainActivityClickListener(this, 10));
            MainCallback poolCallback = new MainCallback(this, 0);
            // The pool receives MainCallback case 0 as its callback.
            this.playerPool = new PlayerPool(this, poolCallback);
            ArrayList list = this.feedItems;
            PlayerPool pool = this.playerPool;
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
            WorkActionHandler likeAction = new WorkActionHandler(2, this, MainActivity.class, "doLike",
                    "doLike(ILcom/dy/app/Post;)V", 0, 3);
            WorkActionHandler favAction = new WorkActionHandler(2, this, MainActivity.class, "doFav",
                    "doFav(ILcom/dy/app/Post;)V", 0, 4);
            ItemSelectHandler selectHandler = new ItemSelectHandler(this);
            WorkActionHandler followAction = new WorkActionHandler(2, this, MainActivity.class, "doFollow",
                    "doFollow(ILcom/dy/app/Post;)V", 0, 5);
            WorkActionHandler commentsAction = new WorkActionHandler(2, this, MainActivity.class, "openComments",
                    "openComments(ILcom/dy/app/Post;)V", 0, 6);
            WorkActionHandler shareAction = new WorkActionHandler(2, this, MainActivity.class, "doShare",
                    "doShare(ILcom/dy/app/Post;)V", 0, 7);
            MainActivityHandler authorAction = new MainActivityHandler(1, this, MainActivity.class, "openAuthor",
                    "openAuthor(Lcom/dy/app/Post;)V", 0, 1);
            MainActivityAction2 tapAction = new MainActivityAction2(0, this, MainActivity.class, "onVideoTap",
                    "onVideoTap()V", 0, 0);
            MainActivityAction2 fullscreenAction = new MainActivityAction2(0, this, MainActivity.class,
                    "enterFullscreen", "enterFullscreen()V", 0, 1);
            MainActivityAction2 hideUiAction = new MainActivityAction2(0, this, MainActivity.class, "hideUi",
                    "hideUi()V", 0, 2);
            FlagHolder flagHolder = FlagHolder.INSTANCE;
            MainActivityAction2 toggleAction = new MainActivityAction2(0, flagHolder, FlagHolder.class, "toggle",
                    "toggle()V", 0, 3);
            MainActivityAction2 memberAction = new MainActivityAction2(0, this, MainActivity.class, "openMember",
                    "openMember()V", 0, 4);
            MainActivityAction2 replayAction = new MainActivityAction2(0, this, MainActivity.class, "replayPreview",
                    "replayPreview()V", 0, 5);
            WorkActionHandler reportAction = new WorkActionHandler(2, this, MainActivity.class, "doReport",
                    "doReport(ILcom/dy/app/Post;)V", 0, 0);
            WorkActionHandler blockAction = new WorkActionHandler(2, this, MainActivity.class, "doBlock",
                    "doBlock(ILcom/dy/app/Post;)V", 0, 1);
            MainActivityAction2 memberBadgeAction = new MainActivityAction2(0, this, MainActivity.class,
                    "openMember", "openMember()V", 0, 6);
            WorkActionHandler sameAction = new WorkActionHandler(2, this, MainActivity.class, "doSame",
                    "doSame(ILcom/dy/app/Post;)V", 0, 2);
            MainActivityAction adapterCallback = new MainActivityAction(this, 1);
            MainActionLambda adapterLambda = new MainActionLambda(this, 0);
            this.feedAdapter = new FeedAdapter2(list, pool, scope, likeAction, favAction, selectHandler, followAction,
                    commentsAction, shareAction, authorAction, tapAction, fullscreenAction, memberAction, replayAction,
                    adapterCallback, reportAction, blockAction, hideUiAction, toggleAction, memberBadgeAction,
                    adapterLambda, sameAction);
            // hideActions is on when the activity shows a series, decided from the launching
            // intent's seriesId.
            feedAdapter.hideActions = hasSeriesId();
            // The pager scrolls vertically (orientation 1). Its internal RecyclerView loses its
            // item animator, so changed pages are redrawn without animation.
            binding.pager.setOrientation(1);
            binding.pager.setAdapter(feedAdapter);
            View pagerChild = binding.pager.getChildAt(0);
            RecyclerView pagerList = pagerChild instanceof RecyclerView ? (RecyclerView) pagerChild : null;
            if (pagerList != null) {
                pagerList.setItemAnimator(null);
            }
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainStartCoroutine(this, null));
            // One page stays laid out on each side of the current one, which matches the
            // neighbours activatePage keeps players for.
            binding.pager.setOffscreenPageLimit(1);
            binding.pager.registerOnPageChangeCallback(new PageChangeDispatcher(this));
            Window window = getWindow();
            int sdk = Build.VERSION.SDK_INT;
            // The layout is drawn edge to edge: from API 30 through WindowCompat, and below that
            // through the system UI flags 0x700 (LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and
            // LAYOUT_FULLSCREEN). MainActivityListener case 2 then receives the window insets.
            if (sdk >= 30) {
                WindowCompat.setDecorFitsSystemWindows(window, false);
            } else {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x700);
            }
            MainActivityListener insetsListener = new MainActivityListener(this, 2);
            ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, insetsListener);
            // From API 28 the window may draw into the display cutout on the short edges.
            if (sdk >= 28) {
                Window window1 = getWindow();
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                ApiCompat.setShortEdgesCutoutMode(attributes);
                window1.setAttributes(attributes);
            }
            // Orientation follows the sensor as far as the user's rotation setting allows (2).
            // restoreOrientation later pins portrait with 1.
            setRequestedOrientation(2);
            binding.topBarIcon.setOnClickListener(new MainActivityClickListener(this, 13));
            binding.fsExit.setOnClickListener(new MainActivityClickListener(this, 18));
            binding.fsLock.setOnClickListener(new MainActivityClickListener(this, 19));
            binding.fsSeek.setOnSeekBarChangeListener(new PlayerSeekListener(this));
            binding.recTab.setOnClickListener(new MainActivityClickListener(this, 20));
            binding.latestTab.setOnClickListener(new MainActivityClickListener(this, 22));
            binding.folTab.setOnClickListener(new MainActivityClickListener(this, 23));
            binding.longTab.setOnClickListener(new MainActivityClickListener(this, 24));
            binding.topTab.setOnClickListener(new MainActivityClickListener(this, 25));
            binding.rankInfoButton.setOnClickListener(new MainActivityClickListener(this, 21));
            binding.rankMoreButton.setOnClickListener(new MainActivityClickListener(this, 26));
            binding.liveBadge.setOnClickListener(new MainActivityClickListener(this, 27));
            binding.rankButton.setOnClickListener(new MainActivityClickListener(this, 28));
            binding.pastWeekButton.setOnClickListener(new MainActivityClickListener(this, 29));
            ((LinearLayout) binding.navBinding.navHome).setOnClickListener(new MainClickListener(this, 0));
            ((LinearLayout) binding.navBinding.navDiscover).setOnClickListener(new MainClickListener(this, 1));
            ((LinearLayout) binding.navBinding.navMessages).setOnClickListener(new MainClickListener(this, 2));
            ((LinearLayout) binding.navBinding.navCreate).setOnClickListener(new MainActivityClickListener(this, 0));
            ((LinearLayout) binding.navBinding.navMine).setOnClickListener(new MainActivityClickListener(this, 1));
            binding.detailBinding.loginButton.setOnClickListener(new MainActivityClickListener(this, 2));
            LinearLayout tasksView = binding.detailBinding.mTasks;
            Checks.checkNotNullExpressionValue("mTasks", tasksView);
            this.taskOverlay = new TaskOverlay(this, tasksView, new MainActionLambda(this, 1),
                    new MainActionLambda(this, 2), new MainActionLambda(this, 3), new MainActionLambda(this, 4));
            binding.detailBinding.profileRow.setOnClickListener(new MainActivityClickListener(this, 3));
            ((AvatarView) binding.detailBinding.avatar).setOnClickListener(new MainActivityClickListener(this, 4));
            binding.detailBinding.nameText.setOnClickListener(new MainActivityClickListener(this, 5));
            ((TextView) binding.detailBinding.pointsText).setOnClickListener(new MainActivityClickListener(this, 6));
            binding.detailBinding.favoritesButton.setOnClickListener(new MainActivityClickListener(this, 7));
            binding.detailBinding.worksButton.setOnClickListener(new MainActivityClickListener(this, 8));
            binding.detailBinding.editProfileButton.setOnClickListener(new MainActivityClickListener(this, 9));
            ((TextView) binding.detailBinding.memberText).setOnClickListener(new MainActivityClickListener(this, 11));
            binding.detailBinding.logoutButton.setOnClickListener(new MainActivityClickListener(this, 12));
            ((TextView) binding.detailBinding.settingsText).setOnClickListener(new MainActivityClickListener(this, 14));
            ((TextView) binding.detailBinding.notifyText).setOnClickListener(new MainActivityClickListener(this, 15));
            binding.detailBinding.historyButton.setOnClickListener(new MainActivityClickListener(this, 16));
            // The feed panel is selected before the comment sheet exists; the feed path of
            // switchToMine does not use commentSheet, so it can run first.
            switchToMine(true);
            CommentBinding commentsBinding = binding.comments;
            Checks.checkNotNullExpressionValue("comments", commentsBinding);
            MainCallback commentCallback = new MainCallback(this, 1);
            MainActivityAction2 commentMemberAction = new MainActivityAction2(0, this, MainActivity.class,
                    "openMember", "openMember()V", 0, 7);
            MainCallback commentMainCallback = new MainCallback(this, 2);
            MainActivityAction commentCloseCallback = new MainActivityAction(this, 2);
            MainActivityAction2 reattachAction = new MainActivityAction2(0, this, MainActivity.class,
                    "reattachSurface", "reattachSurface()V", 0, 8);
            this.commentSheet = new CommentSection(this, commentsBinding, commentCallback, commentMemberAction,
                    commentMainCallback, commentCloseCallback, reattachAction);
            binding.sideEntry.setOnClickListener(new MainActivityClickListener(this, 17));
            updateTabSelection();
            getBackDispatcher().addCallback(this, new BackPressHandler(this, 1));
            boolean series = hasSeriesId();
            String empty = "";
            // When a series activity is recreated with saved state, the intent is rewritten so
            // that handleFeedIntent below applies the "series" feed for that seriesId. The pid
            // comes from the saved series progress, or from the old feedPid extra when that is
            // empty, and seriesResume is set.
            if (series && savedInstanceState != null) {
                String seriesId = getIntent().getStringExtra("seriesId");
                Checks.checkNotNull(seriesId);
                Triple progress = ViewFinder.readSeriesProgress(this, seriesId);
                Intent intent = getIntent().putExtra("feedSrc", "series").putExtra("feedQ", seriesId);
                CharSequence resumePid = (CharSequence) progress.getThird();
                if (resumePid.length() == 0) {
                    resumePid = getIntent().getStringExtra("feedPid");
                    if (resumePid == null) {
                        resumePid = "";
                    }
                }
                intent.putExtra("feedPid", (String) resumePid).putExtra("seriesResume", true);
            }
            // The deep link is applied first and the feed intent second. If both are present, the
            // feed intent's reset bumps the generation again and replaces the deep-link feed.
            handleDeepLink(getIntent());
            handleFeedIntent(getIntent());
            // For a series, pendingPid keeps the starting pid and a SeriesPanel is built over the
            // root layout. refreshControls and an insets request follow, so the panel's visibility
            // is set at once.
            if (hasSeriesId()) {
                String startPid = getIntent().getStringExtra("feedPid");
                this.pendingPid = startPid != null ? startPid : empty;
                String seriesId = getIntent().getStringExtra("seriesId");
                Checks.checkNotNull(seriesId);
                ConstraintLayout root = binding.rootLayout;
                Checks.checkNotNullExpressionValue("getRoot(...)", root);
                MainActivityHandler episodeAction = new MainActivityHandler(1, this, MainActivity.class,
                        "selectSeriesEpisode", "selectSeriesEpisode(Ljava/lang/String;)V", 0, 0);
                MainActivityAction2 seriesHideUiAction = new MainActivityAction2(0, this, MainActivity.class,
                        "hideUi", "hideUi()V", 0, 9);
                this.seriesController = new SeriesPanel(this, seriesId, root, episodeAction, seriesHideUiAction,
                        new MainActionLambda(this, 5), new MainActionLambda(this, 6));
                refreshControls();
                ViewCompat.requestApplyInsets(binding.rootLayout);
            }
            // An openMine extra shows the profile panel at start, except in PlaybackActivity.
            if (getIntent().getBooleanExtra("openMine", false) && !(this instanceof PlaybackActivity)) {
                switchToMine(false);
            }
            // Loads the first page of whichever feed the intents above left in place.
            loadInitialData();
            // The gesture detector is created after loading starts; until then, dispatchTouchEvent
            // skips it.
            this.gestureDetector = new GestureDetector(this, new SwipeListener(this, 0));
            if (!(this instanceof PlaybackActivity)) {
                // The notice loader starts only when no notice load is already flagged, no
                // StudioDialogs dialog is showing, and it is not the case that sending is set
                // without loading. notifying is set before the launch, so a second call does not
                // start another load.
                if (!isFinishing() && !isDestroyed() && !StudioDialogs.notifying) {
                    Dialog dialog = StudioDialogs.currentDialog;
                    if ((dialog == null || !dialog.isShowing()) && (!StudioDialogs.sending || StudioDialogs.loading)) {
                        StudioDialogs.notifying = true;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new NoticeLoadTask(true, this, null));
                    }
                }
                SharedPreferences prefs = Session.prefs;
                if (prefs == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                String token = prefs.getString("token", null);
                if (token != null && token.length() != 0) {
                    // For a user with a token, API 26 and above first get the notification channel
                    // created. Then the notification work is scheduled if notifications are on. If
                    // they are off, on API 33 and up the prompt (MainActivityRunnable case 7) is
                    // queued 4000 ms later, and only once, because the "asked" flag is written
                    // first.
                    if (sdk >= 26) {
                        SystemApiCompat.noOpOne();
                        NotificationChannel channel = SystemApiCompat.createSocialChannel();
                        SystemApiCompat.setSocialChannelDescription(channel);
                        SystemApiCompat.enableLights(channel);
                        NotificationManager systemService = getSystemService(NotificationManager.class);
                        if (systemService != null) {
                            systemService.createNotificationChannel(channel);
                        }
                    }
                    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        StudioDialogs.INSTANCE.scheduleNotifyWork(this);
                    } else if (sdk >= 33) {
                        SharedPreferences sharedPreferences = getSharedPreferences("notify", 0);
                        if (!sharedPreferences.getBoolean("asked", false)) {
                            sharedPreferences.edit().putBoolean("asked", true).apply();
                            binding.rootLayout.postDelayed(new MainActivityRunnable(this, 7), 4000L);
                        }
                    }
                }
            }
            return;
        }
        // Reached by any break above; getResourceName turns the id into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingParent.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent comes first, so getIntent, and hasSeriesId with it, see the new intent. An
        // "openMine" extra of true shows the profile and false shows the feed, and the extra is
        // then removed. A feedSrc extra switches to the feed, and because handleFeedIntent starts
        // no load, loadFeedPage("") follows.
        Checks.checkNotNullParameter("intent", intent);
        super.onNewIntent(intent);
        setIntent(intent);
        handleDeepLink(intent);
        if (intent.hasExtra("openMine")) {
            switchToMine(!intent.getBooleanExtra("openMine", false));
            intent.removeExtra("openMine");
        }
        if (intent.hasExtra("feedSrc")) {
            switchToMine(true);
            handleFeedIntent(intent);
            loadFeedPage("");
        }
    }

    @Override
    public final void onPause() {
        // The position is saved first, then every player is paused and the progress task is
        // removed. The current item's stats are marked as not playing, with position -1 and time
        // 0. Pending exposure reports and the queued pids are then sent.
        super.onPause();
        savePlaybackPosition();
        PlayerPool playerPool = this.playerPool;
        if (playerPool != null) {
            playerPool.pauseAll();
        }
        PlayerBinding playerBinding = this.binding;
        if (playerBinding != null) {
            playerBinding.rootLayout.removeCallbacks(this.progressTask);
        }
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter != null) {
            FeedItem item = adapter.getItem(this.currentIndex);
            if (item != null) {
                String pid = item.pid;
                Checks.checkNotNullParameter("pid", pid);
                UploadState stats = (UploadState) ExposureTracker.pending.get(pid);
                if (stats != null) {
                    stats.playing = false;
                    stats.lastPosition = -1L;
                    stats.lastTime = 0L;
                }
            }
            ExposureTracker.report(LifecycleOwnerKt.getLifecycleScope(this), true, null, 4);
            ExposureTracker.flushQueue(LifecycleOwnerKt.getLifecycleScope(this));
        }
    }

    @Override
    public final void onResume() {
        // A token starts PermissionCheckCoroutine, and enabled notifications reschedule the work.
        // The notify label is refreshed, and the feed resumes only if the home tab is selected.
        // The progress task is posted once after removing any queued copy.
        super.onResume();
        SharedPreferences prefs = Session.prefs;
        if (prefs == null) {
            Checks.throwUninitialized("sp");
            throw null;
        }
        String token = prefs.getString("token", null);
        if (token != null && token.length() != 0) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PermissionCheckCoroutine(this, null));
        }
        // Unlike in onCreate, the notice loader here also requires StudioDialogs.loading to be
        // true.
        if (StudioDialogs.loading && !isFinishing() && !isDestroyed() && !StudioDialogs.notifying) {
            Dialog dialog = StudioDialogs.currentDialog;
            if ((dialog == null || !dialog.isShowing()) && (!StudioDialogs.sending || StudioDialogs.loading)) {
                StudioDialogs.notifying = true;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoticeLoadTask(true, this, null));
            }
        }
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            StudioDialogs.INSTANCE.scheduleNotifyWork(this);
        }
        updateNotifyText();
        if (this.playerPool != null) {
            PlayerBinding playerBinding = this.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            if (((LinearLayout) playerBinding.navBinding.navHome).isSelected()) {
                resumePlayback();
            }
        }
        if (this.feedAdapter != null) {
            PlayerBinding playerBinding = this.binding;
            if (playerBinding == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            DispatchRunnable task = this.progressTask;
            playerBinding.rootLayout.removeCallbacks(task);
            PlayerBinding playerBinding2 = this.binding;
            if (playerBinding2 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding2.rootLayout.post(task);
        }
        if (!(this instanceof PlaybackActivity)) {
            SharedPreferences prefs2 = Session.prefs;
            if (prefs2 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            String token2 = prefs2.getString("token", null);
            // lastAuthCheck is written before the launch, so a resume 30 s after the last check
            // skips the profile refresh and one 61 s after starts it.
            if (token2 != null && token2.length() != 0
                    && System.currentTimeMillis() - this.lastAuthCheck >= 60000L) {
                this.lastAuthCheck = System.currentTimeMillis();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProfileTask(this, null));
            }
        }
    }

    /**
     * Enters or leaves the fullscreen layout. Entering also hides the comment input. The tab
     * strip, top icon and nav bar follow the flag directly, the rank header follows the same rule
     * as refreshControls, and the fullscreen controls start hidden with their auto-hide cancelled.
     * Leaving also unlocks rotation and restores the lock icon. Finally, the system bars are shown
     * only when leaving fullscreen outside PlaybackActivity.
     */
    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreen) {
            CommentSection commentSection = this.commentSheet;
            if (commentSection != null) {
                commentSection.hideInput();
            }
        }
        int visibility = fullscreen ? 8 : 0;
        PlayerBinding playerBinding = this.binding;
        if (playerBinding == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding.tabScroll.setVisibility(visibility);
        PlayerBinding playerBinding2 = this.binding;
        if (playerBinding2 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding2.topBarIcon.setVisibility(visibility);
        updateLiveBanner();
        PlayerBinding playerBinding3 = this.binding;
        if (playerBinding3 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) playerBinding3.navBinding.navBar).setVisibility(visibility);
        PlayerBinding playerBinding4 = this.binding;
        if (playerBinding4 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        int headerVisibility;
        if (!fullscreen && !(this instanceof PlaybackActivity)) {
            FeedAdapter2 adapter = this.feedAdapter;
            if (adapter == null) {
                Checks.throwUninitialized("adapter");
                throw null;
            }
            if (!adapter.uiHidden && Checks.areEqual(this.feedSource, "top")) {
                PlayerBinding playerBinding5 = this.binding;
                if (playerBinding5 == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                CharSequence text = playerBinding5.rankTitle.getText();
                Checks.checkNotNullExpressionValue("getText(...)", text);
                headerVisibility = text.length() > 0 ? 0 : 8;
            } else {
                headerVisibility = 8;
            }
        } else {
            headerVisibility = 8;
        }
        playerBinding4.rankHeader.setVisibility(headerVisibility);
        for (View view : (List<View>) fullscreenViews()) {
            view.setVisibility(8);
        }
        PlayerBinding playerBinding6 = this.binding;
        if (playerBinding6 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        playerBinding6.fsExit.removeCallbacks(this.hideControlsTask);
        if (!fullscreen && this.lockedRotation) {
            this.lockedRotation = false;
            PlayerBinding playerBinding7 = this.binding;
            if (playerBinding7 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding7.fsLock.setImageResource(2131230945);
            PlayerBinding playerBinding8 = this.binding;
            if (playerBinding8 == null) {
                Checks.throwUninitialized("b");
                throw null;
            }
            playerBinding8.fsLock.setContentDescription("锁定旋转");
        }
        FeedAdapter2 adapter = this.feedAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        // The adapter redraws its visible items only when its mode really changes.
        if (adapter.fullscreenMode != fullscreen) {
            adapter.fullscreenMode = fullscreen;
            adapter.refreshVisibleItems();
        }
        refreshControls();
        scheduleDelayedRefresh();
        Window window = getWindow();
        PlayerBinding playerBinding9 = this.binding;
        if (playerBinding9 == null) {
            Checks.throwUninitialized("b");
            throw null;
        }
        View rootLayout = playerBinding9.rootLayout;
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat controller;
        // WindowInsetsControllerCompat picks the implementation for the API level itself.
        if (sdk >= 30) {
            controller = new WindowInsetsControllerCompat(window, rootLayout);
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerCompat(window, rootLayout);
        } else {
            controller = new WindowInsetsControllerCompat(window, rootLayout);
        }
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (!fullscreen && !(this instanceof PlaybackActivity)) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * setRepeatMode(1) is REPEAT_MODE_ONE and 0 is REPEAT_MODE_OFF. A position without an item or
     * a player is left unchanged.
     */
    public final void applyRepeatMode(int position) {
        FeedAdapter2 feedAdapter = this.feedAdapter;
        if (feedAdapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        FeedItem item = feedAdapter.getItem(position);
        if (item == null) {
            return;
        }
        PlayerPool playerPool = this.playerPool;
        if (playerPool == null) {
            Checks.throwUninitialized("pool");
            throw null;
        }
        Player player = playerPool.getPlayer(position);
        if (player != null) {
            // 预览和剧集不循环播放
            boolean loop = !item.preview && !hasSeriesId();
            player.setRepeatMode(loop ? 1 : 0);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Checks.checkNotNullParameter("ev", ev);
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Checks.checkNotNullParameter("newConfig", configuration);
        super.onConfigurationChanged(configuration);
        boolean landscape = configuration.orientation == 2;
        if (landscape != this.fullscreen) {
            setFullscreen(landscape);
        } else {
            scheduleDelayedRefresh();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlayerPool playerPool = this.playerPool;
        if (playerPool != null) {
            playerPool.releaseAll();
        }
    }

    /**
     * Set once a refresh of the "mine" panel has bound every field; a refresh that fails after
     * that shows no network toast.
     */
    public boolean resumeFlag;

    /**
     * The guest id was dropped (401 guest_invalid): loadInitialData starts a new guest session,
     * and the first page of the feed loads again once it is there.
     */
    public final void loadGuestSession(boolean reload) {
        loadInitialData();
    }

    /** "开启" on the notification prompt. */
    public final void onPromptConfirmed() {
        // If notifications are already on, the work is scheduled and the label updated. Otherwise
        // requestNotifyPermission decides between the system dialog and the settings screen.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            StudioDialogs.INSTANCE.scheduleNotifyWork(this);
            updateNotifyText();
            return;
        }
        requestNotifyPermission();
    }

    /** The notification prompt was turned down: the panel's line keeps showing how to turn it on. */
    public final void onPromptDeclined() {
        updateNotifyText();
    }

    /** The member-only rows of the task card and the comment sheet's footer open the member screen. */
    public final void openMenu() {
        openMemberIfLoggedIn();
    }

    /**
     * Opens a link that the app cannot handle itself (the check-in's channel link) with whatever
     * the phone has for it.
     */
    public final void redirectToHome(Uri uri) {
        // Any failure to start an activity for the URI, such as no app handling it, ends in a
        // toast instead of a crash.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            showToast("打不开链接");
        }
    }

    /**
     * The mute flag changed (FlagHolder, flipped by a page's mute button; it is the app's event
     * stream that MainStartCoroutine collects): the players follow it and the pages show it.
     */
    public final void onAppEvent(Object muted) {
        // Only Boolean.TRUE mutes; any other value, null included, sets full volume. Every pooled
        // player is updated, and the mute state is rebound on the holders currently attached to
        // the adapter's RecyclerView.
        float volume = Boolean.TRUE.equals(muted) ? 0.0f : 1.0f;
        PlayerPool playerPool = this.playerPool;
        if (playerPool != null) {
            for (Object player : playerPool.players.values()) {
                ((ExoPlayer) player).setVolume(volume);
            }
        }
        FeedAdapter2 adapter = this.feedAdapter;
        RecyclerView recyclerView = adapter != null ? adapter.recyclerView : null;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof ItemViewHolder3) {
                    FeedAdapter2.bindMute(((ItemViewHolder3) holder).binding);
                }
            }
        }
    }

    /** A notice (MainDialogClickListener2) was closed: it is remembered as read. */
    public static final void dismissNotice(MainActivity activity, JSONObject notice) {
        // An empty id is not stored, so a notice without an id is never remembered as read.
        String id = notice.optString("id");
        if (id.length() > 0) {
            activity.getSharedPreferences("notice", 0).edit().putBoolean(id, true).apply();
        }
    }

    /** Closes the sheets that lie over the player before another episode is played. */
    public final void dismissPanels() {
        // Only the comment sheet is closed here; it is skipped when it has not been created.
        CommentSection commentSection = this.commentSheet;
        if (commentSection != null) {
            commentSection.close();
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it. T is erased, so the
     * cast does nothing at run time. The RuntimeException return type only lets callers write
     * "throw sneakyThrow(th)"; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
