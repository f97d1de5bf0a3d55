package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.Player;
import androidx.work.Worker;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.dy.app.MainActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Runs one of several actions picked by kind, casting target to the type that kind expects. A
 * target of any other type fails with ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The dispatch argument is ignored here, so this constructor always builds kind 1.
     */
    /* Library copy, served by an unresolved androidx runnable (kind 1, target C.f_2):
    public DispatchRunnable(C.f_2 options, int dispatch) { this.kind = 1; this.target = options; }
    */

    public DispatchRunnable(int dispatch, Object target) { this.kind = dispatch; this.target = target; }

    /**
     * Collects the ids of log rows flagged invalidated = 1, reading column 0 of each row as an
     * int. Only when that result is non-empty does g have to be set, and then h() is called on it.
     */
    /* Library copy, served by androidx.room.InvalidationTracker (checkUpdatedTable):
    public P0.h_2 collectInvalidatedTables() {
        d0.g_2 tracker = (d0.g_2) this.target;
        P0.h_2 tableIds = new P0.h_2();
        Cursor cur = tracker.a.n(new A1.f_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            while (cur.moveToNext()) {
                tableIds.add(cur.getInt(0));
            }
        } catch (Throwable th) {
            z1.d_2.p(cur, th);
            throw th;
        }
        z1.d_2.p(cur, null);
        P0.h_2 affected = android.support.v4.media.session.b_2.b(tableIds);
        if (!affected.d.isEmpty()) {
            // A null g at this point throws IllegalStateException and the id set is not returned.
            if (((d0.g_2) this.target).g == null) { throw new IllegalStateException("Required value was null.".toString()); }
            i0.h_2 helper = ((d0.g_2) this.target).g;
            if (helper == null) { throw new IllegalArgumentException("Required value was null.".toString()); }
            helper.h();
        }
        return affected;
    }
    */

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 9 each have their own branch, and every other value drains the task queue.
        switch (this.kind) {
            case 0: {
                // Reports playback progress and watch time, then reschedules itself.
                MainActivity mainActivity = (MainActivity) this.target;
                PlayerPool pool = mainActivity.playerPool;
                // Every throw in this branch skips the postDelayed at the end, so the periodic
                // tick stops for good.
                if (pool == null) {
                    a1.g_2.h("pool");
                    throw null;
                }
                Player playingPlayer = pool.getPlayer(mainActivity.currentIndex);
                if (playingPlayer != null) {
                    FeedAdapter2 feedAdapter = mainActivity.feedAdapter;
                    if (feedAdapter == null) {
                        a1.g_2.h("adapter");
                        throw null;
                    }
                    // Progress is reported only for a real item with a player, never for the
                    // footer position.
                    if (!feedAdapter.isFooterPosition(mainActivity.currentIndex)) {
                        FeedAdapter2 progressAdapter = mainActivity.feedAdapter;
                        if (progressAdapter == null) {
                            a1.g_2.h("adapter");
                            throw null;
                        }
                        progressAdapter.updateProgress(mainActivity.currentIndex, playingPlayer.getCurrentPosition(), playingPlayer.getDuration());
                        if (mainActivity.fullscreen) {
                            mainActivity.updateSeekProgress(playingPlayer.getCurrentPosition(), playingPlayer.getDuration());
                        }
                        FeedAdapter2 itemAdapter = mainActivity.feedAdapter;
                        if (itemAdapter == null) {
                            a1.g_2.h("adapter");
                            throw null;
                        }
                        FeedItem currentItem = itemAdapter.getItem(mainActivity.currentIndex);
                        if (currentItem != null) {
                            boolean previewActive = mainActivity.hasActivePreview();
                            String playId = currentItem.pid;
                            // Progress is not saved while a preview is active, though watch time
                            // below is still counted.
                            if (!previewActive) {
                                SeriesPanel seriesPanel = mainActivity.seriesController;
                                if (seriesPanel != null) {
                                    seriesPanel.saveProgress(playingPlayer.getCurrentPosition(), playId, false);
                                }
                            }
                            long position = playingPlayer.getCurrentPosition();
                            boolean isPlaying = playingPlayer.isPlaying();

                            String pid = playId;
                            a1.g_2.e("pid", pid);
                            // Per-pid state works in three steps: paused resets the baseline,
                            // paused-to-playing sets a fresh baseline and bumps playCount, and
                            // still-playing adds watch time.
                            LinkedHashMap linkedHashMap = ExposureTracker.pending;
                            UploadState s = (UploadState) linkedHashMap.get(pid);
                            if (s != null) {
                                if (!isPlaying) {
                                    UploadState s2 = (UploadState) linkedHashMap.get(pid);
                                    if (s2 != null) {
                                        s2.playing = false;
                                        // lastPosition -1 and lastTime 0 mean no baseline, so the
                                        // next delta is forced to 0 below.
                                        s2.lastPosition = -1;
                                        s2.lastTime = 0;
                                    }
                                } else if (!s.playing) {
                                    UploadState s3 = ExposureTracker.entryFor(pid);
                                    if (s3 != null && !s3.playing) {
                                        s3.playing = true;
                                        s3.lastPosition = position;
                                        s3.lastTime = System.currentTimeMillis();
                                        s3.starts++;
                                    }
                                } else {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    long dp = position - s.lastPosition;
                                    if (s.lastPosition < 0) {
                                        dp = 0;
                                    }
                                    long dw = currentTimeMillis - s.lastTime;
                                    if (s.lastTime == 0) {
                                        dw = 0;
                                    }
                                    // The baseline moves even when the delta is rejected. A seek
                                    // or stall therefore counts nothing this tick and counting
                                    // resumes from the new point.
                                    s.lastPosition = position;
                                    s.lastTime = currentTimeMillis;
                                    // Only count time when playback and wall clock advanced together.
                                    if (1 <= dp && dp < 2001 && 1 <= dw && dw < 2001) {
                                        // For example, dp = 300 and dw = 310 adds 300 ms. A 5000
                                        // ms seek falls outside 1..2000 and adds nothing.
                                        s.watchMs += Math.min(dp, dw);
                                    }
                                }
                            }
                            UploadState sv = (UploadState) linkedHashMap.get(pid);
                            // This check passes on every tick once 2500 ms have been watched. The
                            // history check and reportedKeys keep the writes and the report from
                            // repeating.
                            if ((sv != null ? sv.watchMs : 0) >= 2500) {
                                androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity);
                                // An empty pid is never recorded or reported.
                                if (pid.length() != 0) {
                                    WatchHistory.loadHistory();
                                    // History is written only the first time a pid enters it, and
                                    // only when a non-empty uid is set.
                                    if (!WatchHistory.history.containsKey(pid)) {
                                        WatchHistory.loadHistory();
                                        String historyUid = WatchHistory.uid;
                                        if (pid.length() != 0 && historyUid != null && historyUid.length() != 0) {
                                            LinkedHashMap linkedHashMap2 = WatchHistory.history;
                                            // Removing before putting moves the key to the end of
                                            // the LinkedHashMap's insertion order, which keeps the
                                            // oldest entries first.
                                            linkedHashMap2.remove(pid);
                                            linkedHashMap2.put(pid, System.currentTimeMillis());
                                            // Drop the oldest entries beyond 3000.
                                            while (linkedHashMap2.size() > 3000) {
                                                Set<String> keys = linkedHashMap2.keySet();
                                                a1.g_2.d("<get-keys>(...)", keys);
                                                linkedHashMap2.remove(kotlin.collections.CollectionsKt.first(keys));
                                            }
                                            Context context3 = WatchHistory.context;
                                            if (context3 == null) {
                                                a1.g_2.h("context");
                                                throw null;
                                            }
                                            SharedPreferences sharedPreferences = context3.getSharedPreferences("rec_history", 0);
                                            String str = WatchHistory.uid;
                                            // The whole map is saved as one JSON string under the
                                            // uid key, with an asynchronous apply().
                                            sharedPreferences.edit().putString(str, new JSONObject(linkedHashMap2).toString()).apply();
                                        }
                                    }
                                    SharedPreferences sharedPreferences = app.common.Session.prefs;
                                    if (sharedPreferences == null) {
                                        a1.g_2.h("sp");
                                        throw null;
                                    }
                                    String uid = sharedPreferences.getString("uid", null);
                                    // With no uid the key becomes ":" plus pid. For example, uid
                                    // "u1" and pid "p9" give "u1:p9".
                                    if (uid == null) {
                                        uid = "";
                                    }
                                    String key = uid + ":" + pid;
                                    // Set.add returns false for a key already present, so each
                                    // uid:pid pair is reported only once.
                                    if (ExposureTracker.started.add(key)) {
                                        BuildersKt.launch(ExposureTracker.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new MarkSeenTask(pid, key, null));
                                    }
                                }
                            }
                        }
                    }
                }
                // tick runs on every pass, whether or not a player is present.
                ExposureTracker.report(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), false, new MainActivityAction(mainActivity, 3), 2);
                app.binding.PlayerBinding playerBinding2 = mainActivity.binding;
                if (playerBinding2 != null) {
                    // This line re-arms the loop every 300 ms. It is the only way the loop keeps
                    // running.
                    playerBinding2.rootLayout.postDelayed(this, 300);
                    return;
                }
                a1.g_2.h("b");
                throw null;
            }
            /* Library copy, served by an unresolved androidx runnable (kind 1: reads C.f_2.e, a no-op):
            case 1: {
                Object prev = ((C.f_2) this.target).e;
                return;
            }
            */
            /* Library copy, served by androidx.core.widget.AutoScrollHelper.ScrollAnimationRunnable (kind 2):
            case 2: {
                O.g_2 magnifier = (O.g_2) this.target;
                // Clearing r is how the loop stops. Once it is false, nothing is reposted.
                if (!magnifier.r) {
                    return;
                }
                O.a_2 filter = magnifier.d;
                // The first pass after p is set restarts the timing: start and last-step time are
                // both set to now, g is set to -1 and h to 0.5.
                if (magnifier.p) {
                    magnifier.p = false;
                    filter.getClass();
                    long st = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
                    filter.e = st;
                    filter.g = -1L;
                    filter.f = st;
                    filter.h = 0.5f;
                }
                // A positive g marks a stop point. Once i ms have passed after it, the loop ends.
                if (filter.g > 0 && android.view.animation.AnimationUtils.currentAnimationTimeMillis() > filter.g + filter.i) {
                    magnifier.r = false;
                    return;
                } else if (magnifier.e()) {
                    // q makes sure the cancel event is sent only once per run.
                    if (magnifier.q) {
                        magnifier.q = false;
                        // Cancel the ongoing touch gesture on the target view.
                        long eventTime = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(eventTime, eventTime, 3, 0.0f, 0.0f, 0);
                        magnifier.f.onTouchEvent(event);
                        event.recycle();
                    }
                    // f is set on the first pass above, so 0 means the timing was never started.
                    if (filter.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
                    float a = filter.a(currentAnimationTimeMillis);
                    // The factor 4a(1 - a) peaks at 1 when a = 0.5 and drops to 0 when a = 1. For
                    // example, 16 ms elapsed with a = 0.5 and d = 2 gives a scroll of 32. The int
                    // cast truncates toward zero.
                    int i = (int) ((((currentAnimationTimeMillis - filter.f) * ((a * (-4.0f * a)) + (4.0f * a))) * filter.d));
                    // f is updated after the delta is used, so the next pass only measures the new
                    // interval.
                    filter.f = currentAnimationTimeMillis;
                    magnifier.t.scrollListBy(i);
                    WeakHashMap viewMap = J.S_2.a;
                    View view2 = magnifier.f;
                    // The branch reposts itself on every animation frame while e() holds.
                    view2.postOnAnimation(this);
                    return;
                } else {
                    magnifier.r = false;
                    return;
                }
            }
            */
            /* Library copy, served by an unresolved androidx runnable (kind 3: W.q_2.f(true)):
            case 3: {
                ((W.q_2) this.target).f(true);
                return;
            }
            */
            /* Library copy, served by androidx.lifecycle.LiveData (kind 4: mPostValueRunnable):
            case 4: {
                androidx.lifecycle.y_2 liveData = (androidx.lifecycle.y_2) this.target;
                Object obj;
                // The pending value is taken and replaced with the sentinel under lock a. It is
                // then delivered outside the lock.
                synchronized (liveData.a) {
                    obj = liveData.d;
                    liveData.d = androidx.lifecycle.y_2.h;
                }
                liveData.a(obj);
                return;
            }
            */
            /* Library copy, served by androidx.room.InvalidationTracker (kind 5: mRefreshRunnable):
            case 5: {
                // Refreshes invalidated tables under the read lock, then notifies observers.
                Lock lock = ((d0.g_2) this.target).a.h.readLock();
                a1.g_2.d("readWriteLock.readLock()", lock);
                lock.lock();
                Set affectedTableIds;
                try {
                    // compareAndSet lets only one run act on a single request. Every early return
                    // still unlocks in the finally block.
                    if (!((d0.g_2) this.target).a() || !((d0.g_2) this.target).e.compareAndSet(true, false)
                            || ((d0.g_2) this.target).a.h().getWritableDatabase().H()) {
                        return;
                    }
                    i0.b_2 writableDatabase = ((d0.g_2) this.target).a.h().getWritableDatabase();
                    // x() sits in finally so it always follows h(), while M() is reached only when
                    // collection succeeds.
                    writableDatabase.h();
                    try {
                        affectedTableIds = collectInvalidatedTables();
                        writableDatabase.M();
                    } finally {
                        writableDatabase.x();
                    }
                } catch (IllegalStateException | SQLiteException exception) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", exception);
                    affectedTableIds = O0.t_2.d;
                } finally {
                    lock.unlock();
                    ((d0.g_2) this.target).getClass();
                }
                // Observers are told after the read lock is released, under i's monitor, and each
                // one gets the full set.
                if (!affectedTableIds.isEmpty()) {
                    d0.g_2 tracker3 = (d0.g_2) this.target;
                    synchronized (tracker3.i) {
                        Iterator iterator = tracker3.i.iterator();
                        while (iterator.hasNext()) {
                            ((d0.f_2) ((Map.Entry) iterator.next()).getValue()).a(affectedTableIds);
                        }
                    }
                }
                return;
            }
            */
            /* Library copy, served by androidx.appcompat.widget.DropDownListView.ResolveHoverRunnable (kind 6), SearchView.SearchAutoComplete.mRunShowSoftInputIfNecessary (kind 7), Toolbar.mShowOverflowMenuRunnable (kind 8):
            case 6: {
                n.s0_2 clickableView = (n.s0_2) this.target;
                clickableView.o = null;
                clickableView.drawableStateChanged();
                return;
            }
            case 7: {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The flag makes the keyboard request happen once, and then it is cleared.
                // "input_method" is Context.INPUT_METHOD_SERVICE.
                if (searchAutoComplete.i) {
                    Object systemService = searchAutoComplete.getContext().getSystemService("input_method");

                    ((InputMethodManager) systemService).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.i = false;
                    return;
                }
                return;
            }
            case 8: {
                ActionMenuView actionMenuView = ((Toolbar) this.target).d;
                // Either link in the chain may be null, and in that case nothing happens.
                if (actionMenuView != null) {
                    n.k actionMenuPresenter = actionMenuView.w;
                    if (actionMenuPresenter != null) {
                        actionMenuPresenter.l();
                    }
                }
                return;
            }
            */
            /* Library copy, served by androidx.work.Worker (kind 9: the runnable of startWork):
            case 9: {
                Worker worker = (Worker) this.target;
                // Any throwable from f() goes to h.k() instead of j(), so it never escapes run().
                try {
                    r0.o_2 result = worker.f();
                    worker.h.j(result);
                    return;
                } catch (Throwable th3) {
                    worker.h.k(th3);
                    return;
                }
            }
            */
            /* Library copy, served by okhttp3.internal.concurrent.TaskRunner (default: its runnable):
            default:
                // Runs ready tasks until none is left, timing each run when FINE logging is on.
                while (true) {
                    u1.e_2 taskQueue = (u1.e_2) this.target;
                    u1.a_2 queue;
                    synchronized (taskQueue) {
                        // c() is read under the queue's monitor. A null result means nothing is
                        // ready, and the drain ends.
                        queue = taskQueue.c();
                    }
                    if (queue == null) {
                        return;
                    }
                    u1.c_2 task = queue.c;
                    a1.g_2.b(task);
                    u1.e_2 taskQueue2 = (u1.e_2) this.target;
                    // Timing is measured only when FINE is loggable. Otherwise callbackStart stays
                    // -1 and is never read.
                    boolean loggable = u1.e_2.j.isLoggable(Level.FINE);
                    long callbackStart;
                    if (loggable) {
                        callbackStart = System.nanoTime();
                        a.a_2.a(queue, task, "starting");
                    } else {
                        callbackStart = -1;
                    }
                    try {
                        u1.e_2.a(taskQueue2, queue);
                    } catch (Throwable th4) {
                        try {
                            u1.d_2 executorHolder = taskQueue2.a;
                            executorHolder.getClass();
                            ((ThreadPoolExecutor) executorHolder.a).execute(this);
                            throw th4;
                        } finally {
                            if (loggable) {
                                a.a_2.a(queue, task, "failed a run in ".concat(a.a_2.q(System.nanoTime() - callbackStart)));
                            }
                        }
                    }
                    if (loggable) {
                        a.a_2.a(queue, task, "finished run in ".concat(a.a_2.q(System.nanoTime() - callbackStart)));
                    }
                }
            */
        }
    }
}
