package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.dy.app.MainActivity;
import com.dy.app.PlaybackActivity;
import com.dy.app.StudioActivity;

import androidx.core.graphics.Insets;
/* Library copy, served by androidx.emoji2.text.EmojiCompatInitializer, androidx.media3.common.util.Util and androidx.work.impl.Processor (imports of the library cases of run()):
import common.ConfigOptions;
import emoji.ExecutorLoadCallback;
import emoji.FontConfig;
import emoji.FontMetadataLoader;
import emoji.MetadataLoader;
*/
import kotlin.jvm.functions.Function1;
/* Library copy, served by androidx.emoji2.text.EmojiCompatInitializer, androidx.media3.common.util.Util and androidx.work.impl.Processor (imports of the library cases of run()):
import futures.CompletionListener;
import futures.ResultFuture;
import futures.TaskFuture;
import helpers.FontProviderFinder;
import helpers.JobId;
import jobs.JobListener;
import jobs.JobProcessor;
import jobs.JobWrapper;
import logging.AppLogger;
*/
import runtime.Checks;
/* Library copy, served by androidx.emoji2.text.EmojiCompatInitializer, androidx.media3.common.util.Util and androidx.work.impl.Processor (imports of the library cases of run()):
import util.ResultKt;
*/
import app.common.Session;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runnables for several call sites.
 * Each instance holds a case index and the captured values; run() dispatches on the index.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Each case casts these three slots to its own types, so methodId must match the argument set
     * passed here or run() fails with ClassCastException.
     */
    public final Object dispatcher;   // first captured value
    public final Object arg1;         // second captured value
    public final Object arg2;
    public final int methodId;

    public DispatchRunnable2(Object dispatcher, Object a1, Object a2, int methodId) {
        this.methodId = methodId;
        this.dispatcher = dispatcher;
        this.arg1 = a1;
        this.arg2 = a2;
    }

    @Override
    public void run() {
        // Values 0 to 7 select a case; any other methodId falls through to the default
        // job-completion branch.
        switch (methodId) {
            case 0: {
                    final MainActivity this$0 = (MainActivity) dispatcher;
                    final Insets bars = (Insets) arg1;
                    final Function1 dp = (Function1) arg2;
                    // getHeight() is 0 until the header has been laid out, so this must run after
                    // layout for the inset and bottom padding to be right.
                    int headerH = ((LinearLayout) this$0.binding.header.root).getHeight();
                        // Playback insets the feed by the bottom bar, other screens by the header height.
                        FeedAdapter2 adapter = this$0.feedAdapter;
                        // Throws if the runnable runs before the adapter field is assigned.
                        if (adapter == null) { Checks.throwUninitialized("adapter"); throw null; }
                        adapter.baseInset = (this$0 instanceof PlaybackActivity) ? bars.bottom : headerH;
                        // Every item is rebound because baseInset applies to all rows, not just
                        // visible ones.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    // Top padding is dp(8) plus bars.top and bottom is dp(24) plus the header
                    // height; for example, dp(8) = 16 with bars.top = 60 gives 76.
                    this$0.binding.overlay.container.setPadding(((Number) dp.invoke(18)).intValue(), ((Number) dp.invoke(8)).intValue() + bars.top, ((Number) dp.invoke(18)).intValue(), ((Number) dp.invoke(24)).intValue() + headerH);
                }
                break;
            case 1: {
                    final StudioActivity this$0 = (StudioActivity) dispatcher;
                    final LinearLayout root = (LinearLayout) arg1;
                    final Dialog d = (Dialog) arg2;
                    // Caps the dialog at 75% of screen height; a 2400 px screen gives 1800.
                    // Shorter content keeps its own size.
                    int maxH = (int)(this$0.getResources().getDisplayMetrics().heightPixels * 0.75);
                    if (root.getHeight() > maxH) {
                        Window w = d.getWindow();
                        if (w != null) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxH);
                    }
                }
                break;
            /* Library copy, served by androidx.emoji2.text.EmojiCompatInitializer.BackgroundDefaultLoader (case 2: doLoad):
            case 2: {
                    final ConfigOptions dispatcher2 = (ConfigOptions) dispatcher;
                    final ResultKt callback = (ResultKt) arg1;
                    final ThreadPoolExecutor threadPool = (ThreadPoolExecutor) arg2;
                    try {
                        // A null provider throws into the catch below, so the caller hears about
                        // it through onFailed rather than an exception.
                        final FontConfig providerInfo = FontProviderFinder.find((Context) dispatcher2.context);
                        if (providerInfo == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader loader = (FontMetadataLoader) providerInfo.loader;
                        // The executor is set under the loader's lock before load() starts, so the
                        // load uses threadPool.
                        synchronized (loader.lock) {
                            loader.executor = threadPool;
                        }
                        ((MetadataLoader) providerInfo.loader).load(new ExecutorLoadCallback(callback, threadPool));
                    }
                    catch (final Throwable obj) {
                        // Every failure, including a missing provider, reports once and shuts down
                        // the pool, which is never handed to a load on this path.
                        callback.onFailed(obj);
                        threadPool.shutdown();
                    }
                }
                break;
            */
            /* Library copy, served by androidx.media3.common.util.Util (cases 3, 4: future-listener lambdas):
            case 3: {
                    // Cases 3 to 7 only unpack the slots and forward them in constructor order:
                    // dispatcher, arg1, arg2.
                    final TaskFuture task = (TaskFuture) dispatcher;
                    final ResultFuture target = (ResultFuture) arg1;
                    final CompletionListener listener = (CompletionListener) arg2;
                    Util.c(task, target, listener);
                }
                break;
            case 4: {
                    final ResultFuture target = (ResultFuture) dispatcher;
                    final Runnable task = (Runnable) arg1;
                    final Object value = arg2;
                    Util.a(target, task, value);
                }
                break;
            */
            /* Library copy, served by androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher, androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher, androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher (cases 5, 6, 7: listener lambdas):
            case 5: {
                    final AudioRendererEventListener.EventDispatcher eventDispatcher3 = (AudioRendererEventListener.EventDispatcher) dispatcher;
                    final Format format = (Format) arg1;
                    final DecoderReuseEvaluation decoderReuseEvaluation2 = (DecoderReuseEvaluation) arg2;
                    AudioRendererEventListener.EventDispatcher.h(eventDispatcher3, format, decoderReuseEvaluation2);
                }
                break;
            case 6: {
                    final DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) dispatcher;
                    final DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) arg1;
                    final Exception ex = (Exception) arg2;
                    DrmSessionEventListener.EventDispatcher.e(eventDispatcher, drmSessionEventListener, ex);
                }
                break;
            case 7: {
                    final MediaSourceEventListener.EventDispatcher dispatcher2 = (MediaSourceEventListener.EventDispatcher) dispatcher;
                    final MediaSourceEventListener listener2 = (MediaSourceEventListener) arg1;
                    final MediaLoadData data2 = (MediaLoadData) arg2;
                    MediaSourceEventListener.EventDispatcher.e(dispatcher2, listener2, data2);
                }
                break;
            */
            /* Library copy, served by androidx.work.impl.Processor (default: the onExecuted listener of a WorkerWrapper future):
            default: {
                    final JobProcessor dispatcher3 = (JobProcessor) dispatcher;
                    final Future future = (TaskFuture) arg1;
                    final JobWrapper wrapper = (JobWrapper) arg2;
                    dispatcher3.getClass();
                    boolean reschedule = true;
                    try {
                        reschedule = (Boolean) future.get();
                    }
                    catch (final InterruptedException | ExecutionException ignored) {
                        // a failed or interrupted run keeps the default of rescheduling
                    }
                    // Removal and listener notification happen under one lock, so other users of
                    // this lock never see one without the other.
                    synchronized (dispatcher3.lock) {
                        final JobId id = b_2.m(wrapper.spec);
                        final String workId = id.id;
                        // Removes the entry only if it still maps to this exact wrapper; a newer
                        // wrapper under the same workId stays.
                        if (dispatcher3.getWrapper(workId) == wrapper) {
                            dispatcher3.removeWrapper(workId);
                        }
                        AppLogger.get().debug(JobProcessor.TAG, JobProcessor.class.getSimpleName() + " " + workId + " executed; reschedule = " + reschedule);
                        // Listeners run in list order while the lock is held, each getting the
                        // same id and reschedule flag.
                        for (JobListener listener : (ArrayList<JobListener>) dispatcher3.listeners) {
                            listener.onExecuted(id, reschedule);
                        }
                    }
                }
                break;
            */
        }
    }
}
