/*
 * Robolectric tests for GridActivity in two modes: an author's works, where mode is author and id
 * is a uid, and a favourites folder, where mode is favf and id is a folder id. openGrid builds the
 * intent from the mode, id and title extras, waits for the first page, then lays out the recycler
 * so cells can be tapped. Each test acts on the views, then checks what the screen shows and also
 * the server's record, read through user(...) or /_test/ paths. When a cell is tapped, the test
 * checks the extras handed to PlaybackActivity.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ui.CallbackLambda;

import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The author and folder grids. */
@RunWith(RobolectricTestRunner.class)
public class GridScreensTest extends ScreenTest {

    static GridActivity openGrid(String mode, String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridActivity.class)
                .putExtra("mode", mode).putExtra("id", id).putExtra("title", title);
        GridActivity a = open(GridActivity.class, intent);
        // When loadingMore is false, the page request has finished. measure(0, 0) passes
        // UNSPECIFIED specs, and layout then gives the list a 1080×1920 frame so cells get view
        // holders.
        waitFor(() -> !a.loadingMore);
        a.b.recycler.measure(0, 0);
        a.b.recycler.layout(0, 0, 1080, 1920);
        return a;
    }

    static GridActivity openAuthor(String uid) {
        GridActivity a = openGrid("author", uid, "");
        // Also waits for a non-empty nick before any test reads the header.
        waitFor(() -> a.nick.length() > 0);
        return a;
    }

    static boolean has(JSONArray a, String value) {
        // org.json's optString turns a non-null entry into a string, so a uid stored as a number
        // still matches.
        for (int i = 0; i < a.length(); i++) if (value.equals(a.optString(i))) return true;
        return false;
    }

    static int position(GridActivity a, String pid) {
        // Returns -1 when the pid is not among the loaded items; callers check it with >= 0 or use
        // it as an adapter position.
        for (int i = 0; i < a.items.size(); i++) if (a.items.get(i).optString("pid").equals(pid)) return i;
        return -1;
    }

    @Test
    public void j59ShowsTheAuthorAndTheirWorks() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        GridActivity a = openAuthor("10001");
        assertEquals("阿丽", a.nick);
        assertEquals("@10001", a.b.displayIdView.getText().toString());
        assertFalse(a.isMe);
        // Post 1001 must be among user 10001's works, and the grid opens sorted by most
        // favourites.
        assertTrue(position(a, "1001") >= 0);
        assertEquals("收藏最多 ▾", a.b.sortButton.getText().toString());

        // The sort menu's third entry sorts by newest, which reloads the grid.
        List<Pair> sorts = List.of(new Pair("favs", "收藏最多"), new Pair("likes", "点赞最多"), new Pair("new", "最新发布"));
        new CallbackLambda(a, 1, sorts).invoke(2);
        // Waits for the reload to finish with items. Post 1010 is then expected first, and the new
        // sort should show in the label and in playback's extras.
        waitFor(() -> !a.loadingMore && !a.items.isEmpty());
        assertEquals("new", a.sort);
        assertEquals("最新发布 ▾", a.b.sortButton.getText().toString());
        assertEquals("1010", a.items.get(0).optString("pid"));

        // Laid out again because the reload replaced the items, and with them the view holders.
        a.b.recycler.measure(0, 0);
        a.b.recycler.layout(0, 0, 1080, 1920);
        a.b.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The tap passes on the grid's mode, author id, current sort and the tapped pid.
        assertEquals("author", play.getStringExtra("feedSrc"));
        assertEquals("10001", play.getStringExtra("feedQ"));
        assertEquals("new", play.getStringExtra("feedSort"));
        assertEquals("1010", play.getStringExtra("feedPid"));
    }

    @Test
    public void j60ShowsAFolder() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        // The expected size is read from the server before the screen opens; the wait also
        // requires favs to be non-empty, so the count check is not trivially met.
        JSONArray favs = user("10002").getJSONArray("favs");
        GridActivity a = openGrid("favf", "default", "默认收藏夹");
        waitFor(() -> a.items.size() == favs.length() && favs.length() > 0);
        a.b.recycler.measure(0, 0);
        a.b.recycler.layout(0, 0, 1080, 1920);
        assertEquals("默认收藏夹", a.b.titleText.getText().toString());
        // A folder grid shows a count subtitle instead of a sort bar; for example, 3 favourites
        // give 3 个内容.
        assertEquals(favs.length() + " 个内容", a.b.subtitleText.getText().toString());
        assertEquals(View.GONE, a.b.sortBar.getVisibility());
        a.b.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("favf", play.getStringExtra("feedSrc"));
        assertEquals("default", play.getStringExtra("feedQ"));
    }

    @Test
    public void j61FollowsAndUnfollowsTheAuthor() throws Exception {
        signIn("carol@example.com", "carol-pass-1");
        GridActivity a = openAuthor("10001");
        // User 10004 starts out not following 10001. Each click flips both the button label and
        // the server's following list.
        assertEquals("关注", a.b.followButton.getText().toString());
        a.b.followButton.performClick();
        waitForToast("已关注 @阿丽");
        assertTrue(has(user("10004").getJSONArray("following"), "10001"));
        assertEquals("已关注", a.b.followButton.getText().toString());

        a.b.followButton.performClick();
        waitForToast("已取消关注");
        assertFalse(has(user("10004").getJSONArray("following"), "10001"));
    }

    @Test
    public void j62BlocksAndUnblocksTheAuthor() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        GridActivity a = openAuthor("10001");
        // Blocking is offered on another user's grid. Besides adding the author to blocked, it
        // must also take them out of following.
        assertEquals(View.VISIBLE, a.b.blockButton.getVisibility());
        a.b.blockButton.performClick();
        assertNotNull(findExact(dialog().getWindow().getDecorView(), "拉黑 @阿丽？"));
        tapDialog("拉黑");
        waitForToast("已拉黑，推荐和最新流不再显示他的作品");
        assertTrue(has(user("10002").getJSONArray("blocked"), "10001"));
        assertFalse(has(user("10002").getJSONArray("following"), "10001"));
        assertEquals("⊘ 解除拉黑", a.b.blockButton.getText().toString());

        a.b.blockButton.performClick();
        tapDialog("解除");
        waitForToast("已取消拉黑");
        assertFalse(has(user("10002").getJSONArray("blocked"), "10001"));
    }

    @Test
    public void j63RenamesOnesOwnWork() throws Exception {
        signInAlice();
        GridActivity a = openAuthor("10001");
        // isMe holds because the signed-in user is 10001. A long press opens a rename dialog whose
        // field holds the current title, 海边日落.
        assertTrue(a.isMe);
        View cell = a.b.recycler.findViewHolderForAdapterPosition(position(a, "1001")).itemView;
        cell.performLongClick();
        EditText name = first(dialog().getWindow().getDecorView(), EditText.class, v -> "海边日落".contentEquals(v.getText()));
        // A title of only spaces is refused with a toast. The dialog is then opened again for the
        // real rename, and the stored title is read back from the test post endpoint.
        name.setText("  ");
        tapDialog("保存");
        assertEquals("名字不能为空", toast());

        cell.performLongClick();
        (first(dialog().getWindow().getDecorView(), EditText.class, v -> "海边日落".contentEquals(v.getText()))).setText("海边的日落");
        tapDialog("保存");
        waitForToast("已改名");
        assertEquals("海边的日落", call("GET", "/_test/post/1001", null, null).getString("title"));
    }

    @Test
    public void j64MovesAFavouriteToAnotherFolder() throws Exception {
        String token = signIn("bob@example.com", "bob-pass-12");
        // Creates the target folder through the API, then takes the user's first favourite as the
        // item to move.
        String fid = call("POST", "/app/api/fav/folder", new JSONObject().put("name", "旅行"), token).getString("fid");
        String pid = user("10002").getJSONArray("favs").getString(0);
        GridActivity a = openGrid("favf", "default", "默认收藏夹");
        waitFor(() -> position(a, pid) >= 0);
        a.b.recycler.measure(0, 0);
        a.b.recycler.layout(0, 0, 1080, 1920);
        a.b.recycler.findViewHolderForAdapterPosition(position(a, pid)).itemView.performLongClick();
        waitForDialog("移到哪个收藏夹");
        // The picker lists folders with their counts. Tapping 旅行 chooses it and tapping the
        // default folder, whose count equals the grid's size, unchooses it, so saving moves the
        // item rather than copying it.
        tapItem("旅行（0）");
        tapItem("默认收藏夹（" + a.items.size() + "）");
        tapDialog("保存");
        waitForToast("已移动");
        JSONArray folders = user("10002").getJSONArray("folders");
        // For every folder on the server, pid must be present exactly when the folder is the new
        // one.
        for (int i = 0; i < folders.length(); i++) {
            JSONObject f = folders.getJSONObject(i);
            assertEquals(f.getString("fid").equals(fid), has(f.getJSONArray("pids"), pid));
        }
    }
}
