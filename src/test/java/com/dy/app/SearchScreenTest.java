/*
 * Drives the search screen through a helper that types a query, clicks the action view and waits
 * until searching ends. Results are then checked against the server's per-term counters and the
 * seeded works. The tests cover a blank query, kind tabs, the sort menu, opening a result, loading
 * a second page on scroll, the notice for results held back from members, and the history and hot
 * searches shown after going back.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.ui.CallbackLambda2;
import app.ui.FeedItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: a query's results and their pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends ScreenTest {

    static int searchCount(String term) throws Exception {
        // Reads the server's per-term search counter; optInt yields 0 for a term never searched,
        // so the before and after comparison also works from nothing.
        return call("GET", "/_test/state", null, null).getJSONObject("searchCounts").optInt(term);
    }

    static SearchActivity search(String query) {
        SearchActivity a = open(SearchActivity.class);
        a.searchBinding.searchInput.setText(query);
        a.searchBinding.actionText.performClick();
        waitFor(() -> !a.getSearching());
        return a;
    }

    static boolean listed(SearchActivity a, String pid) {
        // Scans only the loaded results for a work id, so a work on a page not yet fetched counts
        // as not listed.
        for (FeedItem item : a.resultItems) if (item.pid.equals(pid)) return true;
        return false;
    }

    @Test
    public void j52SearchesByKindAndSortAndOpensAResult() throws Exception {
        signInAlice();
        int before = searchCount("日落");
        // A blank query is expected to become "" and never reach the server, so the counter keeps
        // its earlier value.
        SearchActivity a = search("   ");
        assertEquals("", a.query);
        assertEquals(before, searchCount("日落"));

        a.searchBinding.searchInput.setText("日落");
        a.searchBinding.actionText.performClick();
        waitFor(() -> !a.getSearching());
        assertEquals(before + 1, searchCount("日落"));
        assertTrue(listed(a, "1001"));
        assertTrue(a.getExhausted());
        assertEquals(a.resultItems.size(), a.getResultAdapter().getItemCount());

        // The drama tab has no work about sunsets.
        a.searchBinding.tabDrama.performClick();
        waitFor(() -> !a.getSearching());
        assertEquals("drama", a.kind);
        assertTrue(a.resultItems.isEmpty());
        assertEquals("「日落」在这个分类下没有作品，\n换个页签看看", a.searchBinding.emptyText.getText().toString());

        a.searchBinding.tabAll.performClick();
        waitFor(() -> !a.getSearching());
        // The sort menu's second entry sorts by newest.
        new CallbackLambda2(4, a).invoke(1);
        waitFor(() -> !a.getSearching());
        assertEquals("new", a.sort);
        assertEquals("最新 ▾", a.searchBinding.resultBarText.getText().toString());
        assertTrue(listed(a, "1001"));

        // The RecyclerView has no size until it is measured and laid out, and without that it has
        // no child views to click.
        a.searchBinding.recyclerView.measure(0, 0);
        a.searchBinding.recyclerView.layout(0, 0, 1080, 1920);
        a.searchBinding.recyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The playback intent must carry the search's source, query and sort along with the tapped
        // work's id.
        assertEquals("search", play.getStringExtra("feedSrc"));
        assertEquals("日落", play.getStringExtra("feedQ"));
        assertEquals("new", play.getStringExtra("feedSort"));
        assertEquals(a.resultItems.get(0).pid, play.getStringExtra("feedPid"));
    }

    @Test
    public void j52LoadsTheNextPageNearTheEndOfTheResults() throws Exception {
        signInAlice();
        // Adds 25 works with one title for user 10002; the first page holds 24 of them, leaving
        // one for a second page.
        call("POST", "/_test/posts", new JSONObject().put("uid", "10002").put("title", "晨跑").put("count", 25), null);
        SearchActivity a = search("晨跑");
        assertEquals(24, a.resultItems.size());
        assertFalse(a.getExhausted());
        a.searchBinding.recyclerView.measure(0, 0);
        a.searchBinding.recyclerView.layout(0, 0, 1080, 1920);
        // Scrolling far past the end brings the last rows into view, which loads the next page;
        // its single remaining result makes the list complete.
        a.searchBinding.recyclerView.scrollBy(0, 100_000);
        waitFor(() -> a.resultItems.size() == 25);
        assertTrue(a.getExhausted());
    }

    @Test
    public void j52TellsAboutWorksHeldBackForMembers() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        SearchActivity a = search("完整版");
        assertTrue(a.resultItems.isEmpty());
        // A user whose free quota is used up gets a count of the held-back results instead of a
        // list, plus a visible action that opens the member screen.
        assertEquals("搜到了 1 条「完整版」相关的作品，\n但免费额度已经用完，现在一条都放不出来。", a.searchBinding.emptyText.getText().toString());
        assertEquals(View.VISIBLE, a.searchBinding.emptyAction.getVisibility());
        a.searchBinding.emptyAction.performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j53ShowsHotSearchesAndTheHistory() throws Exception {
        signInAlice();
        SearchActivity a = search("舞蹈");
        assertTrue(listed(a, "1002"));
        // Back from the results shows the entries: the query just made, then the hot searches.
        a.onBackPressed();
        waitFor(() -> a.getSuggestions().size() > 0);
        // The query just made leads the history and is expected to be not enabled, while "日落"
        // appears among the hot suggestions.
        assertEquals("舞蹈", a.getHistoryItems().get(0).text);
        assertFalse(a.getHistoryItems().get(0).enabled);
        assertTrue(a.getSuggestions().contains("日落"));
        assertEquals(a.getHistoryItems().size(), a.getEntryAdapter().getItemCount());

        // A hot search runs when tapped.
        a.searchBinding.recyclerView.measure(0, 0);
        a.searchBinding.recyclerView.layout(0, 0, 1080, 1920);
        View hot = findText(a.searchBinding.recyclerView, "日落");
        assertNotNull(hot);
        ((View) hot.getParent()).performClick();
        waitFor(() -> !a.getSearching() && "日落".equals(a.query));
        assertTrue(listed(a, "1001"));

        // ✕ removes an entry from the history.
        a.onBackPressed();
        waitFor(() -> a.getHistoryItems().size() > 0);
        // Running the hot search put "日落" at the head of the stored history, ahead of "舞蹈".
        assertEquals("日落", a.loadHistory().get(0));
        a.searchBinding.recyclerView.measure(0, 0);
        a.searchBinding.recyclerView.layout(0, 0, 1080, 1920);
        // The first ✕ in the laid-out list belongs to the newest entry, so removing it leaves only
        // "舞蹈".
        findExact(a.searchBinding.recyclerView, "✕").performClick();
        assertEquals(1, a.loadHistory().size());
        assertEquals("舞蹈", a.loadHistory().get(0));
    }
}
