/*
 * Collects per-id counters of exposures, starts and watch time in a shared static map and uploads
 * the ones that changed in small batches. entryFor finds or creates the UploadState for a pid and
 * prunes fully reported entries when the map grows large. report throttles itself to one run per
 * 12 seconds unless forced. It snapshots up to 20 changed entries, builds a JSON array tagged with
 * this process's random sessionId and launches ExposureReportJob on the IO dispatcher in the
 * shared scope. reset cancels that scope, replaces it and clears every collection, so jobs from
 * before a reset are cancelled with the old scope.
 */
package app.ui;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function1;
import runtime.Checks;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Triple;
import androidx.lifecycle.LifecycleCoroutineScope;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExposureTracker {
    /**
     * 32 lowercase hex characters built from 16 random bytes in the static block; fixed for the
     * life of the process and sent with every exposure object.
     */
    public static final String sessionId;
    public static CoroutineScope scope;
    /**
     * Keyed by pid in insertion order, so the eviction loop in entryFor and the batch order in
     * report both start from the oldest entries.
     */
    public static final LinkedHashMap pending;
    public static final HashSet started;
    public static final HashSet finished;
    public static final ArrayList queue;
    /**
     * Incremented by reset and copied into each launched report as its reportId, so a report
     * started before a reset carries a smaller id.
     */
    public static int reportCount;
    /**
     * Time in ms of the last launched report; reset sets it to 0 so the next call passes the
     * 12-second throttle.
     */
    public static long lastReportTime;
    /**
     * Set when a report is launched; while true, report returns at once. reset sets it back to
     * false.
     */
    public static boolean reporting;

    public static void report(LifecycleCoroutineScope owner, boolean force, Function1 onViews, int mask) {
        try {
            // The mask bits follow the default-argument convention: bit 2 means force was not
            // supplied and becomes false, bit 4 means onViews was not supplied and becomes
            // LabelFormatter.NOOP_MAP. For example mask 6 gives forceReport false and the no-op
            // callback.
            boolean forceReport = (mask & 2) != 0 ? false : force;
            Function1 callback = (mask & 4) != 0 ? LabelFormatter.NOOP_MAP : onViews;
            Checks.checkParameter("onViews", callback);
            long now = System.currentTimeMillis();
            if (reporting) {
                return;
            }
            // Throttle: with lastReportTime 100000 and now 110000 the gap is 10000, under 12000,
            // so nothing is sent unless forceReport is true.
            if (forceReport || now - lastReportTime >= 12000) {
                Iterable<UploadState> values = pending.values();
                Checks.checkNotNullValue("<get-values>(...)", values);
                // Only entries whose counters moved past the last reported values
                ArrayList changed = new ArrayList();
                for (Object uploadState : values) {
                    UploadState it = (UploadState) uploadState;
                    // One counter past its reported value is enough for the entry to be sent.
                    if (it.exposures > it.reportedExposures || it.starts > it.reportedStarts || it.watchMs > it.reportedWatchMs) {
                        changed.add(uploadState);
                    }
                }
                // At most 20 entries go out per report, in map order; the rest stay changed and
                // are picked up by later calls.
                List batch = CollectionsKt.take(changed, 20);
                // An empty batch returns before lastReportTime or reporting is touched, so the
                // next call checks again without waiting for the throttle.
                if (batch.isEmpty()) {
                    return;
                }
                lastReportTime = now;
                reporting = true;
                // Captured before launch so the job keeps the id that was current when it started,
                // even if reset runs meanwhile.
                int reportId = reportCount;
                // Snapshot of each entry as Triple(pid, Pair(exposures, starts), watchMs); the
                // boxed values are fixed at this moment, so counters that grow later are not mixed
                // into this report.
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(batch, 10));
                for (Object item : batch) {
                    UploadState s = (UploadState) item;
                    String pid = s.pid;
                    Integer numV = s.exposures;
                    Integer numV2 = s.starts;
                    Pair rates = new Pair(numV, numV2);
                    Long lV = s.watchMs;
                    destination.add(new Triple(pid, rates, lV));
                }
                List items = (List) destination;
                JSONArray exposures = new JSONArray();
                int index = 0;
                // The JSON is filled from the snapshot by index; this lines up because both loops
                // walk batch in the same order.
                for (Object item : batch) {
                    UploadState s2 = (UploadState) item;
                    JSONObject putJSON = new JSONObject();
                    JSONObject putString = putJSON.put("pid", s2.pid).put("session", sessionId);
                    int exposures2 = ((Number) ((Pair) ((Triple) items.get(index)).getSecond()).getFirst()).intValue();
                    JSONObject putInt = putString.put("exposures", exposures2);
                    int starts = ((Number) ((Pair) ((Triple) items.get(index)).getSecond()).getSecond()).intValue();
                    JSONObject putInt2 = putInt.put("starts", starts);
                    long watchMs = ((Number) ((Triple) items.get(index)).getThird()).longValue();
                    JSONObject putJSON2 = putInt2.put("watchMs", watchMs);
                    exposures.put(putJSON2);
                    index++;
                }
                // The job receives the JSON, the reportId, the live entries, the snapshot and the
                // callback, and runs in the scope that reset can cancel.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ExposureReportJob(exposures, reportId, batch, items, callback, null));
            }
        } catch (Throwable thrown) {
            // Rethrows any checked exception from the JSON calls without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public static void flushQueue(LifecycleCoroutineScope owner) {
        if (queue.isEmpty()) {
            return;
        }
        // Copying and then clearing hands the current items to one job; anything queued afterwards
        // waits for the next flush.
        List batch = new ArrayList(queue);
        queue.clear();
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new QueueFlushJob(batch, null));
    }

    public static UploadState entryFor(String pid) {
        // An empty pid gets no entry and null is returned, so callers must handle null.
        if (pid.length() == 0) {
            return null;
        }
        // Evict fully reported entries once the map grows too large
        if (pending.size() > 400 && !pending.containsKey(pid)) {
            Iterator it = pending.entrySet().iterator();
            while (it.hasNext() && pending.size() > 300) {
                Object next = it.next();
                Checks.checkNotNullValue("next(...)", next);
                UploadState uploadState = (UploadState) ((Map.Entry) next).getValue();
                if (uploadState.exposures <= uploadState.reportedExposures && uploadState.starts <= uploadState.reportedStarts && uploadState.watchMs <= uploadState.reportedWatchMs) {
                    it.remove();
                }
            }
        }
        // Get-or-create: a pid seen for the first time starts a new UploadState that is stored in
        // pending.
        Object state = pending.get(pid);
        if (state == null) {
            state = new UploadState(pid);
            pending.put(pid, state);
        }
        return (UploadState) state;
    }

    public static void reset() {
        reportCount++;
        // Cancelling the old scope's Job stops any report or flush still running before the scope
        // is replaced.
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.cancel(null);
        }
        scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
        pending.clear();
        started.clear();
        finished.clear();
        queue.clear();
        lastReportTime = 0L;
        reporting = false;
    }

    static {
        // Builds sessionId from 16 SecureRandom values in 0–255, each formatted as two hex digits.
        StringBuilder stringBuilder = new StringBuilder();
        Random rng = new SecureRandom();
        int i = 0;
        while (i < 16) {
            Object[] copyOf = Arrays.copyOf(new Object[]{Integer.valueOf(rng.nextInt(256))}, 1);
            String hex = String.format("%02x", copyOf);
            stringBuilder.append(hex);
            i++;
        }
        String string = stringBuilder.toString();
        Checks.checkNotNullValue("toString(...)", string);
        sessionId = string;
        scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
        pending = new LinkedHashMap();
        started = new HashSet();
        finished = new HashSet();
        queue = new ArrayList();
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable leaves the method without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
