/*
 * Robolectric tests of the contest, contest-submission and leaderboard screens, driven through
 * their views against the server's API and its /_test endpoints. Several tests reach a screen the
 * way a user would: they start the feed, click a link, take the intent that was started and build
 * that activity from it by hand. Submission tests choose a candidate cell, or pick and upload a
 * generated MP4 whose duration is reported through the shadow metadata retriever. The results are
 * checked both on screen and in the server's state. The shadow metadata is static, so it is reset
 * after each test.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Contests and leaderboards through the app's own screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest extends FeedTestBase {
    @After
    public void clearMetadata() {
        // Durations registered by pick live in static shadow state. Resetting it here keeps one
        // test's picks from answering another test's lookups.
        ShadowMediaMetadataRetriever.reset();
    }

    @Test
    public void theContestListComesFromTheServer() throws Exception {
        // From the program's start: the feed's live contest badge opens that contest.
        signIn("alice@example.com", "alice-pass-1");
        MainActivity main = startFeed();
        // The badge can only be used once the live contest info has loaded, so the test waits for
        // it before clicking.
        waitFor(() -> main.liveInfo != null);
        main.binding.liveBadge.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        // Robolectric only records the started intent and does not launch it, so the contest
        // screen is built from that intent here.
        ContestActivity activity = Robolectric.buildActivity(ContestActivity.class, open).setup().get();
        waitFor(() -> findText(activity.bodyLayout, "热度榜") != null);

        // "All contests" lists the server's contests.
        activity.allButton.performClick();
        waitFor(() -> findText(activity.bodyLayout, "夏日舞蹈大赛") != null);
        assertNotNull(findText(activity.bodyLayout, "城市风光赛"));
        assertEquals("全部主题", activity.titleView.getText().toString());

        // A card opens that contest's detail, and back returns to the list.
        ((View) findText(activity.bodyLayout, "城市风光赛").getParent().getParent().getParent()).performClick();
        waitFor(() -> findText(activity.bodyLayout, "第 0 届主题大赛") != null);
        assertEquals("0", activity.contestId);
        activity.goBack();
        // Going back from a detail opened from the list returns to list mode rather than closing
        // the screen.
        waitFor(() -> findText(activity.bodyLayout, "夏日舞蹈大赛") != null && "list".equals(activity.mode));

        // From a detail opened in the list, "all contests" and then back lead to that contest again.
        ((View) findText(activity.bodyLayout, "城市风光赛").getParent().getParent().getParent()).performClick();
        waitFor(() -> findText(activity.bodyLayout, "第 0 届主题大赛") != null);
        activity.allButton.performClick();
        waitFor(() -> findText(activity.bodyLayout, "夏日舞蹈大赛") != null && "list".equals(activity.mode));
        activity.goBack();
        // The list was opened from a detail, so back leads to that detail again and the activity
        // stays open.
        waitFor(() -> "detail".equals(activity.mode) && findText(activity.bodyLayout, "第 0 届主题大赛") != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aContestShowsItsRankingAndAnEntryOpensInThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class).putExtra("id", "1");
        ContestActivity activity = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        waitFor(() -> findText(activity.bodyLayout, "街头舞蹈") != null);
        assertNotNull(findText(activity.bodyLayout, "海边日落"));

        findText(activity.bodyLayout, "最新投稿").performClick();
        // Switching the sort refetches the contest. The wait needs both the local sort key and the
        // server's echoed "sort" to read "new", so the check runs only after the new response has
        // been applied.
        waitFor(() -> "new".equals(activity.sortKey) && activity.contestJson != null && "new".equals(activity.contestJson.optString("sort")));

        ((View) findText(activity.bodyLayout, "街头舞蹈").getParent().getParent()).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("contest", play.getStringExtra("feedSrc"));
        // feedQ joins the contest id and the current sort, giving "1:new" for contest 1 sorted by
        // newest. feedPid is the post id of the entry that was clicked.
        assertEquals("1:new", play.getStringExtra("feedQ"));
        assertEquals("1002", play.getStringExtra("feedPid"));
    }

    @Test
    public void theSubmitButtonStartsASubmissionAndItsResultRefreshesTheContest() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class).putExtra("id", "1");
        ContestActivity activity = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        waitFor(() -> findText(activity.bodyLayout, "我要投稿") != null);
        findText(activity.bodyLayout, "我要投稿").performClick();

        // The submit screen is started for a result, and the contest is passed to it as a JSON
        // string extra in which this user has one entry left.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContestSubmitActivity.class.getName(), started.intent.getComponent().getClassName());
        JSONObject contest = new JSONObject(started.intent.getStringExtra("contest"));
        assertEquals("1", contest.optString("id"));
        assertEquals(1, contest.optInt("myLeft"));

        // A RESULT_OK result makes the contest screen issue a new request, which shows up as
        // requestSeq going up.
        int before = activity.requestSeq;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.requestSeq > before);
    }

    @Test
    public void aPublishedWorkAndAStudioVideoAreSubmittedAndStandInTheContest() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        ContestSubmitActivity submit = openSubmit();
        waitFor(() -> findText(submit.pick, "已发布") != null);

        // A published work: its title is taken over, and the entry is attached for review.
        View cell = cellWithTitle(submit, "1004");
        cell.performClick();
        assertEquals("城市夜景", submit.titleIn.getText().toString());
        // The submit button stays disabled until the acknowledgement box is checked.
        assertFalse(submit.go.isEnabled());
        submit.ack.setChecked(true);
        assertTrue(submit.go.isEnabled());
        submit.go.performClick();
        waitFor(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        assertEquals("✅ 已提交，审核通过后进入热度榜", ShadowToast.getTextOfLatestToast());
        // On the server, the post's first contest link now has the status "pending".
        assertEquals("pending", call("GET", "/_test/post/1004", null).getJSONArray("contests").getJSONObject(0).getString("status"));

        // A studio video is published into the contest.
        ContestSubmitActivity again = openSubmit();
        waitFor(() -> cellWithTitle(again, "j1") != null);
        cellWithTitle(again, "j1").performClick();
        again.titleIn.setText("十秒挑战");
        again.ack.setChecked(true);
        again.go.performClick();
        waitFor(again::isFinishing);
        // Publishing a studio job gives the job a post id. A non-empty id shows that the job was
        // published, and the check below looks for that id.
        String pid = jobPid("j1");
        assertFalse(pid.isEmpty());

        // Both stand in the contest's list of the author's entries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class).putExtra("id", "1");
        ContestActivity contest = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        waitFor(() -> findText(contest.bodyLayout, "你投的") != null);
        String mine = findText(contest.bodyLayout, "你投的").getText().toString();
        // The entries text is passed as the assertion message, so a failure shows what the screen
        // listed.
        assertTrue(mine, mine.contains("#1004") && mine.contains("#" + pid));
    }

    @Test
    public void aPickedVideoIsUploadedAndOverLimitOrUntitledOnesAreRefused() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        File good = video("good.mp4", 20);
        ContestSubmitActivity submit = openSubmit();
        findText((ViewGroup) submit.body, "上传新视频").performClick();
        assertEquals("up", submit.getTab());

        // Over the duration limit: the file line says why and nothing can be sent.
        pick(submit, "long.mp4", video("long.mp4", 75), 75_000);
        waitFor(() -> submit.fileInfo.getText().toString().startsWith("这个视频 75.0 秒"));
        assertEquals("这个视频 75.0 秒，上传的要超过 10 秒（不含 10 秒）、不超过 60 秒", submit.fileInfo.getText().toString());
        assertNull(submit.videoUri);

        // A readable video without a title stays unsent.
        pick(submit, "good.mp4", good, 20_000);
        waitFor(() -> submit.videoUri != null);
        submit.ack.setChecked(true);
        // Without a title the button stays disabled, so the click does nothing and submitting
        // stays false.
        assertFalse(submit.go.isEnabled());
        submit.go.performClick();
        assertFalse(submit.submitting);

        // Over the size limit: the server's 413 comes back as the code's message.
        call("POST", "/_test/limits", new JSONObject().put("contestUploadBytes", 1000).toString());
        submit.titleIn.setText("夏天的舞");
        assertTrue(submit.go.isEnabled());
        submit.go.performClick();
        waitFor(() -> !submit.submitting);
        assertEquals("视频太大了，压缩一下再传", submit.err.getText().toString());
        assertEquals("提交审核", submit.go.getText().toString());

        // Within the limit the upload goes through and lands as a pending entry.
        call("POST", "/_test/limits", new JSONObject().put("contestUploadBytes", 120L << 20).toString());
        submit.go.performClick();
        waitFor(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        // The uploaded post is found by its title in the contest's list of this user's entries,
        // and the server then reports it as pending with an upload attached.
        JSONArray mine = call("GET", "/app/api/contest/1", null).getJSONArray("mine");
        String uploaded = "";
        for (int i = 0; i < mine.length(); i++) {
            if ("夏天的舞".equals(mine.getJSONObject(i).optString("title"))) uploaded = mine.getJSONObject(i).getString("pid");
        }
        assertEquals("pending", call("GET", "/_test/post/" + uploaded, null).getString("status"));
        assertTrue(call("GET", "/_test/post/" + uploaded, null).getBoolean("hasUpload"));
    }

    @Test
    public void theLeaderboardsShowTheServersRowsForEachTab() throws Exception {
        // From the program's start: the "mine" panel's leaderboard link.
        signIn("alice@example.com", "alice-pass-1");
        MainActivity main = startFeed();
        main.binding.rankMoreButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), intent.getComponent().getClassName());
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        // The expected rows are fetched from the same API, so the on-screen count and order can be
        // compared with the server's.
        JSONArray all = call("GET", "/app/api/leaderboard?board=all", null).getJSONArray("rows");
        String firstAll = all.getJSONObject(0).getString("nick");
        waitFor(() -> findText(activity.body, firstAll) != null);
        assertEquals(all.length(), rowCount(activity));
        // The bar showing the user's own rank is visible because a user is signed in.
        assertEquals(View.VISIBLE, activity.meBar.getVisibility());

        // A row opens its author's works.
        ((View) findText(activity.body, firstAll).getParent().getParent()).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals("author", author.getStringExtra("mode"));
        assertEquals(all.getJSONObject(0).getString("uid"), author.getStringExtra("id"));

        // The tabs are siblings of head, so the tab is searched for under head's parent.
        findText((ViewGroup) activity.head.getParent(), "新人榜").performClick();
        JSONArray fresh = call("GET", "/app/api/leaderboard?board=new", null).getJSONArray("rows");
        // Each board's response is cached under its key. The wait needs the "new" entry, that
        // board's hint text and the full set of rows before it checks every nick.
        waitFor(() -> activity.responseCache.containsKey("new") && findText(activity.body, "第一个作品上架后") != null
                && rowCount(activity) == fresh.length());
        for (int i = 0; i < fresh.length(); i++) {
            assertNotNull(findText(activity.body, fresh.getJSONObject(i).getString("nick")));
        }

        // A positive bottom margin means the rank bar has been lifted off the bottom edge.
        assertTrue(((FrameLayout.LayoutParams) activity.meBar.getLayoutParams()).bottomMargin > 0);
    }

    // ------------------------------------------------------------------ helpers

    private ContestSubmitActivity openSubmit() throws Exception {
        // The extra is built from eight fields of the live contest. opt returns null for an absent
        // field, and put with null leaves that key out.
        JSONObject c = call("GET", "/app/api/contest/1", null);
        JSONObject extra = new JSONObject();
        for (String k : new String[]{"id", "title", "minDur", "maxDur", "maxEntries", "myLeft", "startAt", "state"}) extra.put(k, c.opt(k));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestSubmitActivity.class).putExtra("contest", extra.toString());
        return Robolectric.buildActivity(ContestSubmitActivity.class, intent).setup().get();
    }

    /** The candidate cell of a work or studio video, found by its id among the server's candidates. */
    private View cellWithTitle(ContestSubmitActivity submit, String id) {
        try {
            // The index is the id's position in the server's candidate order; if the id appears
            // more than once, the last match wins. An id that is not found gives null.
            JSONArray items = call("GET", "/app/api/contest/1/candidates", null).getJSONArray("items");
            int index = -1;
            for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).getString("id").equals(id)) index = i;
            if (index < 0) return null;
            int seen = 0;
            // The walk counts only the FrameLayout cells inside LinearLayout rows and returns the
            // one at the found index. This relies on the screen laying out its cells in the
            // server's order.
            for (int r = 0; r < submit.pick.getChildCount(); r++) {
                View row = submit.pick.getChildAt(r);
                if (!(row instanceof android.widget.LinearLayout)) continue;
                ViewGroup g = (ViewGroup) row;
                for (int k = 0; k < g.getChildCount(); k++) {
                    if (!(g.getChildAt(k) instanceof FrameLayout)) continue;
                    if (seen++ == index) return g.getChildAt(k);
                }
            }
            return null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so that this can be called inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }

    private void pick(ContestSubmitActivity submit, String name, File file, int durationMs) {
        Uri uri = picked(submit, name, file);
        // The duration is registered for the same data source the activity will open, so its
        // metadata lookup gets durationMs back.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(submit, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        findText(submit.pick, "从相册选").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The result is handed back to the picker request, with the file's uri as its data.
        shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The stand-in's 1 s MP4 with its movie header set to the given length. */
    private File video(String name, int seconds) throws IOException {
        byte[] mp4;
        // The template file is loaded as a resource next to the ApiServer class.
        try (InputStream in = ApiServer.class.getResourceAsStream("placeholder.mp4")) {
            mp4 = in.readAllBytes();
        }
        // The scan looks for the "mvhd" box type. The bound i + 24 < length keeps the four bytes
        // written below inside the array.
        for (int i = 4; i + 24 < mp4.length; i++) {
            if (mp4[i] == 'm' && mp4[i + 1] == 'v' && mp4[i + 2] == 'h' && mp4[i + 3] == 'd') {
                // seconds × 1000 is written big-endian into bytes 20 to 23 past the box type. In a
                // version-0 mvhd this is the duration field; 75 seconds, for example, writes
                // 75000. Only the first match is changed.
                int d = seconds * 1000;
                mp4[i + 20] = (byte) (d >>> 24);
                mp4[i + 21] = (byte) (d >>> 16);
                mp4[i + 22] = (byte) (d >>> 8);
                mp4[i + 23] = (byte) d;
                break;
            }
        }
        // The name is used as the temp file's suffix, so the ".mp4" extension is kept.
        File f = File.createTempFile("contest", name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(mp4);
        }
        return f;
    }

    /**
     * Only leaderboard rows have click listeners among the body's children, so counting them gives
     * the number of rows without headers or hints.
     */
    private int rowCount(LeaderboardActivity activity) {
        int n = 0;
        for (int i = 0; i < activity.body.getChildCount(); i++) {
            View child = activity.body.getChildAt(i);
            if (child.hasOnClickListeners()) n++;
        }
        return n;
    }

    /**
     * An unknown job id gives an empty string, which the caller's check rejects.
     */
    private String jobPid(String jobId) throws Exception {
        JSONArray jobs = call("GET", "/_test/state", null).getJSONArray("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            if (jobs.getJSONObject(i).getString("id").equals(jobId)) return jobs.getJSONObject(i).getString("pid");
        }
        return "";
    }




}
