/*
 * Drives the series screen, which shows a catalogue, a series detail and a review page within one
 * activity. openCatalog waits for the catalogue, and openDetail taps a cell and waits for the
 * detail and its episodes. Back steps from reviews to the detail and from the detail to the
 * catalogue. The tests cover the seeded catalogue, the sign-in redirect, playing and resuming
 * episodes from saved progress, the review list, and writing and editing a review once the user is
 * a member.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Short-drama series. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreenTest extends ScreenTest {

    static SeriesActivity openCatalog() {
        SeriesActivity a = open(SeriesActivity.class);
        // Waits for the load to end and for items to arrive, so a test never reads a list that is
        // still empty while loading.
        waitFor(() -> !a.getLoading() && !a.catalogItems.isEmpty());
        return a;
    }

    /** Opens a series the way a tap on its catalogue cell does, and waits for its detail. */
    static SeriesActivity openDetail(String id) {
        SeriesActivity a = openCatalog();
        a.getCatalogView().measure(0, 0);
        // Measuring and laying out the grid creates the view holders that
        // findViewHolderForAdapterPosition returns. The loop keeps the last cell with the id, and
        // an id not in the catalogue leaves position at -1 with no holder to click.
        a.getCatalogView().layout(0, 0, 1080, 1920);
        int position = -1;
        for (int i = 0; i < a.catalogItems.size(); i++) if (a.catalogItems.get(i).optString("id").equals(id)) position = i;
        a.getCatalogView().findViewHolderForAdapterPosition(position).itemView.performClick();
        // The detail counts as ready only once its JSON has episodes and the scroll view of the
        // detail page exists.
        waitFor(() -> a.detail != null && a.detail.has("episodes") && a.scrollView != null);
        return a;
    }

    static void becomeMember(String token, String uid) throws Exception {
        // Puts 30 in the user's wallet first, then orders the monthly plan with that user's token.
        call("POST", "/_test/wallet", new JSONObject().put("uid", uid).put("amount", "30"), null);
        call("POST", "/app/api/membership/order", new JSONObject().put("plan", "monthly"), token);
    }

    @Test
    public void j54ListsTheCatalogue() throws Exception {
        signInAlice();
        SeriesActivity a = openCatalog();
        assertEquals(2, a.catalogItems.size());
        assertEquals("回家的路", a.catalogItems.get(0).optString("title"));
        assertEquals("夜班", a.catalogItems.get(1).optString("title"));
        // The two seeded series fill the catalogue, so there is no further page and the more view
        // stays hidden.
        assertFalse(a.getCanLoadMore());
        assertEquals(View.GONE, a.getMoreView().getVisibility());
    }

    @Test
    public void j54SendsSomeoneWithoutASessionToSignIn() {
        SeriesActivity a = open(SeriesActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(AuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j55ShowsASeriesDetail() throws Exception {
        signInAlice();
        SeriesActivity a = openDetail("1");
        View page = a.scrollView;
        assertNotNull(findExact(page, "回家的路"));
        assertNotNull(findExact(page, "已完结"));
        assertNotNull(findExact(page, "一个关于回家的三集短剧。"));
        assertNotNull(findExact(page, "▷ 播放第 1 集"));
        assertNotNull(findText(page, "剧情紧凑，演员自然"));
        // Back returns to the catalogue.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertNull(a.detail);
        assertEquals(View.VISIBLE, a.getNavBar().getVisibility());
    }

    @Test
    public void j56PlaysAnEpisodeAndContinuesTheLastOne() throws Exception {
        signInAlice();
        SeriesActivity a = openDetail("1");
        tap(a.scrollView, "▷ 播放第 1 集");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("series", play.getStringExtra("feedSrc"));
        assertEquals("1", play.getStringExtra("seriesId"));
        assertEquals("1013", play.getStringExtra("feedPid"));
        // A fresh start on episode 1 must send seriesResume as false; the default of true in the
        // read means the extra has to be present.
        assertFalse(play.getBooleanExtra("seriesResume", true));

        // Progress saved while watching episode 2 makes the button continue it.
        a.getSharedPreferences("series_progress", 0).edit()
                .putString("10001:1:pid", "1014").putLong("10001:1:ms", 42_000L).apply();
        // A newly opened activity reads the saved progress, so its button now continues episode 2
        // and sends seriesResume as true.
        SeriesActivity b = openDetail("1");
        tap(b.scrollView, "▷ 继续观看 · 第 2 集");
        Intent resume = shadowOf(b).getNextStartedActivity();
        assertEquals("1014", resume.getStringExtra("feedPid"));
        assertTrue(resume.getBooleanExtra("seriesResume", false));

        // An episode button selects that episode.
        tap(b.scrollView, "3");
        assertEquals("1015", b.selectedPid);
        assertNotNull(findExact(b.scrollView, "▷ 播放第 3 集"));
    }

    @Test
    public void j57ListsTheReviews() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        SeriesActivity a = openDetail("1");
        tap(a.scrollView, "查看全部 ›");
        assertTrue(a.isReviewPage);
        assertNotNull(findExact(a.scrollView, "短剧评价"));
        assertNotNull(findText(a.scrollView, "剧情紧凑，演员自然"));
        // A reviewer's name opens their works.
        ((View) findExact(a.scrollView, "阿丽").getParent()).performClick();
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("10001", author.getStringExtra("id"));
        // Back leaves the review page for the detail.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isReviewPage);
        assertNotNull(a.detail);
    }

    @Test
    public void j58WritesAndEditsAReviewAsAMember() throws Exception {
        String token = signIn("bob@example.com", "bob-pass-12");
        SeriesActivity a = openDetail("1");
        tap(a.scrollView, "写评价");
        // Before membership, the write button shows a members-only dialog instead of the form.
        assertNotNull(findExact(dialog().getWindow().getDecorView(), "会员专属"));

        becomeMember(token, "10002");
        // A new activity is opened after the order, so the detail is loaded with the new
        // membership.
        SeriesActivity b = openDetail("1");
        tap(b.scrollView, "写评价");
        Dialog d = dialog();
        View panel = d.getWindow().getDecorView();
        EditText text = panel.findViewById(R.id.seriesReviewText);
        text.setText("太短了");
        tap(panel, "提交评价");
        // A three-character review with no rating is refused with a message naming the 1–5 rating
        // range, the 15–200 character range and the current length.
        assertTrue(findText(panel, "请选择1–5分，并填写15–200字评价（现在 3 字）") != null);

        // The rating stars are found by content description; "4分" gives a rating of 4.
        first(panel, View.class, v -> "4分".contentEquals(String.valueOf(v.getContentDescription()))).performClick();
        text.setText("节奏很好，每一集都有意外，演员也很自然。");
        tap(panel, "提交评价");
        waitFor(() -> b.getMyReview() != null);
        assertEquals(4, b.getMyReview().optInt("rating"));

        // Editing sends the version it read, so the server takes it.
        tap(b.scrollView, "修改评价");
        View edit = dialog().getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.seriesReviewText)).setText("看完第三集，结尾比我想的更好，推荐。");
        tap(edit, "提交评价");
        waitFor(() -> b.getMyReview() != null && b.getMyReview().optString("text").startsWith("看完第三集"));
        JSONObject reviews = call("GET", "/app/api/series/1/reviews", null, token);
        assertEquals("看完第三集，结尾比我想的更好，推荐。", reviews.getJSONObject("mine").getString("text"));
    }
}
