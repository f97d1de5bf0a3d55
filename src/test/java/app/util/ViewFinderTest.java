package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ArrayUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Ref.IntRef;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewFinderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findsDescendantsButNotTheRoot() {
        FrameLayout root = new FrameLayout(context);
        root.setId(7);
        LinearLayout row = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setId(42);
        row.addView(label);
        root.addView(row);
        assertSame(label, ViewFinder.findChildViewById(42, root));
        assertSame(label, ViewFinder.find(42, root));
        assertSame(label, ViewFinder.findChild(42, root));
        assertSame(label, ViewFinder.findView(42, root));
        assertNull(ViewFinder.findChildViewById(7, root));
        assertNull(ViewFinder.findChildViewById(42, label));
    }

    @Test
    public void readsTheProgressThatSeriesPanelSaves() {
        b_2.a.edit().putString("uid", "u1").apply();
        context.getSharedPreferences("series_progress", 0).edit()
                .putString("u1:s9:pid", "p3").putLong("u1:s9:ms", 45000L).apply();
        Triple<String, Long, String> progress = ViewFinder.readSeriesProgress(context, "s9");
        assertEquals(new Triple<>("u1:s9", 45000L, "p3"), progress);
        assertEquals(new Pair<>("p3", 45000L), ViewFinder.loadResumeState(context, "s9"));
        assertEquals(new Pair<>("u1:s9", "p3"), ViewFinder.readLastWatched(context, "s9"));
        assertEquals(new Pair<>("u1:s9", "p3"), ViewFinder.lastEpisode(context, "s9"));
        assertEquals(new Pair<>("", 0L), ViewFinder.loadResumeState(context, "other"));
    }

    @Test
    public void smallHelpers() {
        assertEquals(Arrays.asList("default"), ViewFinder.folderList("default"));
        assertEquals("1:15", Formats.formatDuration(75));
        assertEquals("0:05", Formats.formatDuration(5));
        assertEquals("3月12日", ViewFinder.formatDate(1741737600000L));
        ViewFinder.cacheResponse(context, "{\"ok\":true}");
        assertEquals("{\"ok\":true}", context.getSharedPreferences("api_cache", 0).getString("last", null));
        TextView label = ViewFinder.text(context, "hi", 13f, 0xFF112233);
        assertEquals("hi", label.getText().toString());
        assertEquals(0xFF112233, label.getCurrentTextColor());
    }

    @Test
    public void objectListSkipsNonObjects() throws Exception {
        JSONArray array = new JSONArray("[{\"pid\":\"a\"}, 3, {\"pid\":\"b\"}]");
        assertEquals(2, ArrayUtils.toObjectList(array).size());
        assertEquals("b", ArrayUtils.toObjectList(array).get(1).optString("pid"));
        assertEquals(2, util.JsonKt.list(array).size());
    }

    @Test
    public void amountPillsFollowTheChoice() {
        List<TextView> pills = Arrays.asList(new TextView(context), new TextView(context), new TextView(context));
        TextView total = new TextView(context);
        List<Integer> options = Arrays.asList(1, 5, 10);
        ViewFinder.refreshPills(pills, total, new AtomicInteger(5), options, 6, context);
        assertEquals("助力 5 积分", total.getText().toString());
        assertEquals(0xFF3A2500, pills.get(1).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, pills.get(0).getCurrentTextColor());
        assertEquals(0.35F, pills.get(2).getAlpha(), 0.001F);
        IntRef pick = new IntRef();
        pick.element = 1;
        ViewFinder.refreshSelection(pills, total, pick, options, 6, context);
        assertEquals("助力 1 积分", total.getText().toString());
        assertEquals(0xFF3A2500, pills.get(0).getCurrentTextColor());
    }
}
