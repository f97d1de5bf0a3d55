package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.binding.PlayerControlsBinding;
import app.ui.BlockClickListener;
import app.ui.CommentItem;
import app.ui.CommentSection;
import app.ui.DialogClickListener;
import app.ui.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions on a post in the feed, read back from the server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest extends FeedTestBase {

    /** Signs alice in as a lifetime member: most feed actions are for members. */
    static String member() throws Exception {
        http("POST", "/_test/wallet", "{\"uid\":\"10001\",\"amount\":\"300\"}", null);
        String token = signIn("alice@example.com", "alice-pass-1");
        http("POST", "/app/api/membership/order", "{\"plan\":\"lifetime\"}", token);
        // Most callers drop this token and only rely on the sign-in having happened.
        return token;
    }

    /** The app's start (MainActivity) on one post, as a link to the post opens it. */
    static MainActivity open(String pid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dyapp://post/" + pid));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // All three checks are needed: items have loaded, the first is the asked-for post rather
        // than a default feed, and page 0's binding exists for the caller to click.
        until("post " + pid, () -> !activity.feedItems.isEmpty() && pid.equals(activity.feedItems.get(0).pid)
                && FeedStartTest.page(activity, 0) != null);
        return activity;
    }

    /**
     * Reads the server's raw record of a post with no token, for assertions on likes, comments,
     * shares, reports and contests.
     */
    static JSONObject post(String pid) throws Exception {
        return http("GET", "/_test/post/" + pid, null, null);
    }

    /**
     * Reads the server's raw record of a user with no token, for favs, following and blocked
     * lists.
     */
    static JSONObject user(String uid) throws Exception {
        return http("GET", "/_test/user/" + uid, null, null);
    }

    /**
     * Linear scan using optString, so a numeric entry such as 10001 still matches "10001"; an
     * empty array gives false.
     */
    static boolean has(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The next activity started with this action. */
    static Intent startedWith(MainActivity activity, String action) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so intents skipped here are gone
        // for later calls; null means the queue is empty.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    static Intent started(MainActivity activity, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Only explicit intents are matched; those with no component are skipped and lost from
            // the queue.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void likeAPost() throws Exception {
        member();
        MainActivity activity = open("1002");
        PlayerControlsBinding page = FeedStartTest.page(activity, 0);
        FeedItem item = activity.feedItems.get(0);
        // Alice's like of 1002 is in the seed: the button takes it back, then gives it again.
        boolean before = has(post("1002").getJSONArray("likes"), "10001");
        assertEquals(before, item.liked);
        // Carol, a member, takes her like back meanwhile: the server's count then differs from the
        // app's own guess, so the page shows the answer to each click before the next one is made.
        String carol = otherMember("10004", "carol@example.com", "carol-pass-1");
        // This call toggles that member's like on the server behind the app's back, leaving the
        // app's local count one off.
        http("POST", "/app/api/like", "{\"pid\":\"1002\"}", carol);
        page.lockIcon.performClick();
        // Waiting for both the flag and the server's count makes a purely local count fail: with 3
        // likes, the other member's unlike leaves 2 and this unlike leaves 1, so the page must
        // read "1", not a locally decremented "2".
        until("the unlike's count from the server", () -> item.liked != before && shows(page, "1002"));
        // The server must agree with the flipped flag before the second click.
        assertEquals(!before, has(post("1002").getJSONArray("likes"), "10001"));
        page.lockIcon.performClick();
        until("the like's count from the server", () -> item.liked == before && shows(page, "1002"));
        assertEquals(before, has(post("1002").getJSONArray("likes"), "10001"));
    }

    /** Whether the page's like count is the server's count for the post. */
    static boolean shows(PlayerControlsBinding page, String pid) {
        try {
            // qualityText is the view that holds the like count here; the count is compared
            // against the server's likes array length.
            return page.qualityText.getText().toString()
                    .equals(String.valueOf(post(pid).getJSONArray("likes").length()));
        } catch (Exception e) {
            // A failed request counts as not yet shown, so until keeps polling instead of failing.
            return false;
        }
    }

    @Test
    public void aGuestWhoLikesIsSentToSignIn() {
        MainActivity activity = open("1002");
        // As a guest (no member() call) the lockIcon click must route to sign-in rather than send
        // a like.
        FeedStartTest.page(activity, 0).lockIcon.performClick();
        until("the sign-in screen", () -> started(activity, AuthActivity.class) != null);
    }

    @Test
    public void favouriteAPost() throws Exception {
        member();
        MainActivity activity = open("1002");
        // pauseIcon is the favourite control on this page.
        FeedStartTest.page(activity, 0).pauseIcon.performClick();
        // The server record is awaited first, then the app's faved flag, so both sides are
        // checked.
        until("the favourite on the server", () -> {
            try {
                return has(user("10001").getJSONArray("favs"), "1002");
            } catch (Exception e) {
                return false;
            }
        });
        until("the post marked", () -> activity.feedItems.get(0).faved);
    }

    @Test
    public void followTheAuthor() throws Exception {
        member();
        MainActivity activity = open("1005");
        // muteIcon is the follow control; the server check expects 10000 as the author of post
        // 1005.
        FeedStartTest.page(activity, 0).muteIcon.performClick();
        until("the follow on the server", () -> {
            try {
                return has(user("10001").getJSONArray("following"), "10000");
            } catch (Exception e) {
                return false;
            }
        });
        until("the post marked", () -> activity.feedItems.get(0).followed);
    }

    @Test
    public void commentsLoadReplyLikeAndReport() throws Exception {
        member();
        MainActivity activity = open("1001");
        // shareIcon opens the comment sheet held in activity.commentSheet.
        FeedStartTest.page(activity, 0).shareIcon.performClick();
        CommentSection sheet = activity.commentSheet;
        // At least three rows are awaited so the seeded comments are all present before row 0 is
        // used.
        until("the comments", () -> sheet.rows.size() >= 3);
        assertEquals(View.VISIBLE, sheet.binding.root.getVisibility());
        // Like the first comment.
        CommentItem first = sheet.rows.get(0).reply;
        // With row 0's comment, this call must leave that comment with one like on the server, as
        // the next wait checks.
        CommentSection.toggleExpanded(sheet, first, 0);
        until("the comment like on the server", () -> {
            try {
                JSONArray comments = post("1001").getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    if (first.commentId.equals(comments.getJSONObject(i).getString("cid"))) {
                        // Exactly 1 holds only if the seed gives this comment no likes and the
                        // call is not sent twice.
                        return comments.getJSONObject(i).getInt("likes") == 1;
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        });
        // Report it.
        new DialogClickListener(sheet, 0, first).onClick(null, 0);
        // String.valueOf turns a missing toast into "null" so the comparison never throws while
        // polling.
        until("the report", () -> "举报成功，管理员会处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void postACommentButNotAnEmptyOne() throws Exception {
        member();
        MainActivity activity = open("1001");
        FeedStartTest.page(activity, 0).shareIcon.performClick();
        CommentSection sheet = activity.commentSheet;
        until("the comments", () -> !sheet.rows.isEmpty());
        // The server's comment count before any submission, the reference for both the empty and
        // the real comment.
        int before = post("1001").getJSONArray("comments").length();
        // The sheet counts every comment, replies too; a new comment adds one, and the post shows the sheet's count.
        assertEquals(before, sheet.commentCount);
        // Whitespace-only input is submitted through submitComment directly; after settle the
        // server count must be unchanged.
        sheet.binding.input.setText("   ");
        sheet.submitComment();
        settle();
        assertEquals(before, post("1001").getJSONArray("comments").length());
        sheet.binding.input.setText("拍得真好");
        // The real comment goes through the submit button, the path a user takes.
        sheet.binding.submit.performClick();
        until("the comment on the server", () -> {
            try {
                return post("1001").getJSONArray("comments").length() == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Both the feed item's count and the sheet's header must move by one; with 4 comments
        // before, the header must read "5 条评论".
        until("the count", () -> activity.feedItems.get(0).comments == before + 1
                && sheet.binding.countText.getText().toString().equals((before + 1) + " 条评论"));
    }

    @Test
    public void shareAPost() throws Exception {
        // No member() here: a guest can share, and the server's share count still rises by one.
        MainActivity activity = open("1002");
        int shares = post("1002").getInt("shares");
        FeedStartTest.page(activity, 0).seekIcon.performClick();
        until("the share", () -> {
            try {
                return post("1002").getInt("shares") == shares + 1;
            } catch (Exception e) {
                return false;
            }
        });
        until("the chooser", () -> {
            // Reads the started-intent queue directly until a chooser intent appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        // The page's shareCountText must show the server's new count.
        until("the page's share count", () -> String.valueOf(shares + 1).equals(FeedStartTest.page(activity, 0).shareCountText.getText().toString()));
    }

    @Test
    public void reportAPost() throws Exception {
        member();
        MainActivity activity = open("1002");
        // speedText opens a confirmation dialog; the test takes it from ShadowDialog.
        FeedStartTest.page(activity, 0).speedText.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Choice 0 of the listener built with the activity, 4 and the feed item is passed the
        // shown dialog and sends the report.
        new DialogClickListener(activity, 4, activity.feedItems.get(0)).onClick(confirm, 0);
        until("the report on the server", () -> {
            try {
                return has(post("1002").getJSONArray("reports"), "10001");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void blockAnAuthor() throws Exception {
        member();
        MainActivity activity = open("1002");
        FeedItem item = activity.feedItems.get(0);
        // The listener is built with the activity, the item, true and 0 and clicked with no
        // dialog; it must block the author, 10002 for post 1002.
        new BlockClickListener(activity, item, true, 0).onClick(null, 0);
        until("the block on the server", () -> {
            try {
                return has(user("10001").getJSONArray("blocked"), "10002");
            } catch (Exception e) {
                return false;
            }
        });
        // Blocking also clears the item's followed flag.
        until("the post marked blocked", () -> item.blocked && !item.followed);
    }

    @Test
    public void openTheAuthor() {
        MainActivity activity = open("1002");
        FeedStartTest.page(activity, 0).avatar.performClick();
        // Checked at once, without until: the avatar click starts GridActivity within the click
        // itself, with the author's uid as "id".
        Intent next = started(activity, GridActivity.class);
        assertNotNull(next);
        assertEquals("10002", next.getStringExtra("id"));
    }

    @Test
    public void makeTheSameOpensTheTemplateOrTheStudio() throws Exception {
        // Still a guest here: post 1008's sideIcon opens TemplateDetailActivity with template id
        // "1".
        MainActivity sample = open("1008");
        FeedStartTest.page(sample, 0).sideIcon.performClick();
        Intent template = started(sample, TemplateDetailActivity.class);
        assertNotNull(template);
        assertEquals("1", template.getStringExtra("tplId"));
        // Once signed in as a member, post 1005's sideIcon leads to the studio instead.
        member();
        MainActivity activity = open("1005");
        FeedStartTest.page(activity, 0).sideIcon.performClick();
        until("the studio", () -> started(activity, StudioActivity.class) != null);

        // Without the credits to unlock a post's materials, "只用同款玩法" opens the studio on its way to play.
        signIn("bob@example.com", "bob-pass-12");
        MainActivity poor = open("1006");
        FeedStartTest.page(poor, 0).sideIcon.performClick();
        // The dialog is polled until it holds a view with exactly that text, since it may open
        // after a server round trip.
        until("the unlock dialog", () -> ShadowDialog.getLatestDialog() != null
                && findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只用同款玩法") != null);
        findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只用同款玩法").performClick();
        Intent same = started(poor, StudioActivity.class);
        assertNotNull(same);
        // The studio intent carries a JSON string whose job and presetId come from post 1006.
        JSONObject payload = new JSONObject(same.getStringExtra("studioSame"));
        assertEquals("dance", payload.getString("job"));
        assertEquals("p2", payload.getString("presetId"));
    }

    @Test
    public void boostAContestEntry() throws Exception {
        member();
        // Extra credits on top of membership so the 10-credit boost can be paid.
        http("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":50}", null);
        MainActivity activity = open("1002");
        // The contest's boost is read from the app's copy before the click, as the baseline for
        // the server check.
        int boost = activity.feedItems.get(0).contest.getInt("boost");
        FeedStartTest.page(activity, 0).iconImage.performClick();
        until("the boost dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The submit control is found by its exact label, which names the 10-credit amount.
        TextView submit = findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "助力 10 积分");
        assertNotNull(submit);
        submit.performClick();
        until("the boost on the server", () -> {
            try {
                // The server must show the first contest's boost raised by exactly 10.
                return post("1002").getJSONArray("contests").getJSONObject(0).getInt("boost") == boost + 10;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theLiveContestBadgeOpensTheContest() throws Exception {
        member();
        // startFeed opens the usual feed, not a single post, since the badge belongs to the main
        // screen.
        MainActivity activity = startFeed();
        // The badge only counts once liveInfo has arrived; then liveDot must be visible.
        until("the badge", () -> activity.liveInfo != null);
        assertEquals(View.VISIBLE, activity.binding.liveDot.getVisibility());
        activity.binding.liveBadge.performClick();
        Intent next = started(activity, ContestActivity.class);
        assertNotNull(next);
        // The badge opens contest "1".
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void theWeeklyChartAndTheLeaderboard() {
        MainActivity activity = startFeed();
        // topTab switches the feed source to "top"; the rank header shows only after those items
        // load.
        activity.binding.topTab.performClick();
        until("the chart", () -> "top".equals(activity.feedSource) && !activity.feedItems.isEmpty());
        until("its header", () -> activity.binding.rankHeader.getVisibility() == View.VISIBLE);
        assertTrue(activity.binding.rankTitle.getText().toString().startsWith("🏆 本周榜"));
        activity.binding.rankMoreButton.performClick();
        Intent board = started(activity, LeaderboardActivity.class);
        assertNotNull(board);
        // The more button opens the leaderboard on its "all" board.
        assertEquals("all", board.getStringExtra("board"));
    }
}
