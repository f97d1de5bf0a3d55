/*
 * Starts the app under Robolectric and checks the startup, paging, feed tabs, links, player
 * controls, the member preview and session recovery against the stub server. Expected feeds come
 * from serverFeed, which asks with the guest id the app stored in Session.prefs, so both sides see
 * the same personalised page. page() reaches the bound controls of a pager position and is also
 * used by FeedActionsTest. Some tests change shared state (Session.prefs, the mute flag) and set
 * or restore it themselves.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import app.common.Session;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FeedItem;
import app.ui.FlagHolder;
import app.ui.ItemViewHolder3;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The program's start and the feed, against the server from stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedStartTest extends FeedTestBase {

    /**
     * Post ids in feed order, for comparing the app's list with the server's.
     */
    private static List<String> pids(List<FeedItem> items) {
        List<String> l = new ArrayList<>();
        for (FeedItem item : items) {
            l.add(item.pid);
        }
        return l;
    }

    /**
     * The same ids taken from a server JSON items array, in order.
     */
    private static List<String> pids(JSONArray items) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            l.add(items.optJSONObject(i).optString("pid"));
        }
        return l;
    }

    /** The feed page that the server computes for this guest, asked for as the app asks for it. */
    private static JSONObject serverFeed(String query) throws Exception {
        // Uses the guest id the app saved; with none saved, an empty string is sent.
        return guestGet("/app/api/feed?" + query, Session.prefs.getString("guest", ""));
    }

    @Test
    public void startsAsGuestWithTheServersRecommendedFeedAndWritesTheFirstScreen() throws Exception {
        MainActivity activity = startFeed();
        // A guest session was made and is what the app sends.
        String guest = Session.prefs.getString("guest", "");
        // A guest id must exist and begin with "g" before anything is compared.
        assertTrue(guest.startsWith("g"));
        // The first page is the server's recommended page for this guest.
        assertEquals(pids(serverFeed("src=rec&offset=0&unseen=1").getJSONArray("items")).subList(0, 3),
                pids(activity.feedItems).subList(0, 3));
        // The current post's player holds its URL.
        until("the first player", () -> activity.playerPool.getPlayer(0) != null);
        // The pool's player for position 0 must hold the post's play URL as its current media
        // item.
        Player player = activity.playerPool.getPlayer(0);
        assertEquals(activity.feedItems.get(0).getPlayUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The rendered screen must produce a non-empty PNG.
        File png = writeScreen(activity.getWindow().getDecorView(), "feed-start");
        assertTrue(png.length() > 0);
    }

    @Test
    public void aSwipeToTheEndOfThePageLoadsTheNextPage() {
        MainActivity activity = startFeed();
        int first = activity.feedItems.size();
        // Jumping to the second-to-last item triggers the next page load: with 10 items the pager
        // goes to 8, the list grows past 10, and currentIndex stays 8.
        activity.binding.pager.setCurrentItem(first - 2, false);
        until("the next page", () -> activity.feedItems.size() > first);
        assertEquals(first - 2, activity.currentIndex);
    }

    @Test
    public void theTabsSwitchFeeds() throws Exception {
        MainActivity activity = startFeed();
        activity.binding.latestTab.performClick();
        // Unlike the recommended feed, the latest feed is compared in full, and is asked for
        // without the unseen flag.
        until("the latest feed", () -> "latest".equals(activity.feedSource) && !activity.feedItems.isEmpty());
        assertEquals(pids(serverFeed("src=latest&offset=0").getJSONArray("items")), pids(activity.feedItems));
        assertTrue(activity.binding.latestTab.isSelected());
        assertFalse(activity.binding.recTab.isSelected());
    }

    @Test
    public void aFeedOpenedFromAnotherScreenPlaysThePostItNames() {
        // PlaybackActivity gets a source, a query (the author uid) and the post to start on.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("feedSrc", "author").putExtra("feedQ", "10001").putExtra("feedPid", "1004");
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        // The wait also requires feedPid to be emptied, which shows the requested post was reached
        // and the request dropped.
        until("post 1004", () -> activity.currentIndex >= 0 && activity.feedItems.size() > activity.currentIndex
                && "1004".equals(activity.feedItems.get(activity.currentIndex).pid) && activity.feedPid.isEmpty());
        // PlaybackActivity is the feed without tabs and navigation.
        assertEquals(View.GONE, activity.binding.tabScroll.getVisibility());
    }

    @Test
    public void aLinkToAPostOpensThatPost() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dyapp://post/1003"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        until("post 1003", () -> !activity.feedItems.isEmpty());
        assertEquals("one", activity.feedSource);
        assertEquals("1003", activity.feedItems.get(0).pid);

        // A share link: any address whose path holds /s/ and ends in the post's id.
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/s/1004?k=abc_0123456789ab"));
        MainActivity shared = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        until("post 1004", () -> !shared.feedItems.isEmpty());
        assertEquals("one", shared.feedSource);
        assertEquals("1004", shared.feedItems.get(0).pid);

        // A link whose last part is no post id is ignored: the app opens its usual feed.
        Intent odd = new Intent(Intent.ACTION_VIEW, Uri.parse("dyapp://post/latest"));
        MainActivity ignored = Robolectric.buildActivity(MainActivity.class, odd).setup().get();
        until("the usual feed", () -> !ignored.feedItems.isEmpty());
        // A last segment that is not a post id falls back to the recommended feed, "rec".
        assertEquals("rec", ignored.feedSource);
    }

    @Test
    public void theControlsDoWhatTheirNamesSay() {
        // The controller is kept so a configuration change can be applied to the same activity
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        until("the first player", () -> activity.feedItems.size() > 1 && activity.playerPool.getPlayer(0) != null);
        Player player = activity.playerPool.getPlayer(0);
        boolean playing = player.getPlayWhenReady();
        activity.togglePlayPause();
        // togglePlayPause flips playWhenReady at once, with no waiting.
        assertEquals(!playing, player.getPlayWhenReady());
        // Turning the phone keeps the post and goes fullscreen; the fullscreen action leaves it.
        activity.binding.pager.setCurrentItem(1, false);
        // The main looper is advanced 1500 ms so page 1 is laid out and its player exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The page's video surface has a size, which its player hears of.
        List<String> surface = new ArrayList<>();
        // The listener is added before the surface event so the first size is recorded.
        activity.playerPool.getPlayer(1).addListener(new Player.Listener() {
            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                surface.add(width + "x" + height);
            }
        });
        // The fake surface holder of page 1's video view reports a 320x470 surface, which the
        // player should hear of.
        shadowOf((SurfaceView) page(activity, 1).playerView.getVideoSurfaceView()).getFakeSurfaceHolder().emitSurfaceChanged(1, 320, 470);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame on the next line shows the activity handles the rotation itself instead of
        // being recreated.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(1, activity.currentIndex);
        assertTrue(activity.feedAdapter.fullscreenMode);
        assertEquals(View.GONE, activity.binding.tabScroll.getVisibility());
        // As the turned layout settles, the player is handed the page's surface again (it lets go
        // of the one it has first).
        until("the surface handed again", () -> surface.size() > 1);
        // restoreOrientation leaves fullscreen.
        activity.restoreOrientation();
        assertFalse(activity.fullscreen);
        // The page's hide button hides the interface, and a tap brings it back.
        page(activity, 0).likeIcon.performClick();
        assertTrue(activity.feedAdapter.uiHidden);
        activity.showMainPanel();
        assertFalse(activity.feedAdapter.uiHidden);
        // Mute: the flag flips and the players follow it.
        boolean muted = (Boolean) FlagHolder.FLAG_HOLDER.getValue();
        FlagHolder.TRUE_HOLDER.setValue(!muted);
        settle();
        // If muted was true, setting false must give volume 1.0; if false, 0.0.
        assertEquals(muted ? 1.0f : 0.0f, activity.playerPool.getPlayer(0).getVolume(), 0.001f);
        // The old value is written back so the mute state does not carry into other tests.
        FlagHolder.TRUE_HOLDER.setValue(muted);
    }

    @Test
    public void aMemberOnlyPostShowsTheMemberWall() throws Exception {
        // Source "one" with query 1018 opens a single member-only post.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("feedSrc", "one").putExtra("feedQ", "1018");
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        until("post 1018", () -> !activity.feedItems.isEmpty());
        FeedItem item = activity.feedItems.get(0);
        // The item is flagged as a preview, and its page shows the preview notice text.
        assertTrue(item.preview);
        until("its page", () -> page(activity, 0) != null);
        assertEquals("前 20 秒免费 · 开通会员看完整版", page(activity, 0).previewText.getText().toString());
        // The preview's end shows the wall with its member button.
        activity.feedAdapter.showPreviewHint(0, true);
        assertEquals("开通会员", page(activity, 0).previewButton.getText().toString());
        page(activity, 0).previewButton.performClick();
        // Reads the first queued intent, so the member button's sign-in start must be the first
        // one queued.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anInvalidTokenSignsTheUserOut() {
        // commit writes at once, so the activity built next sees the invalid token.
        Session.prefs.edit().putString("token", "not-a-token").putString("uid", "10001").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-out is detected by the token key being removed.
        until("the sign-in screen", () -> !Session.prefs.contains("token"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other intents may be queued first; they are skipped until AuthActivity's is found.
        while (next != null && !AuthActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void aStaleGuestIdIsReplacedByANewOne() throws Exception {
        // A guest id that the server no longer knows is dropped, and a new guest session feeds the app.
        Session.prefs.edit().putString("guest", "gstale").commit();
        MainActivity activity = startFeed();
        // The "gstale" default makes a missing key count as not yet replaced; contains() then
        // requires a new id to be present.
        until("a new guest id", () -> !"gstale".equals(Session.prefs.getString("guest", "gstale")) && Session.prefs.contains("guest"));
        // The new guest id must be accepted by the server.
        assertEquals(200, http200("/app/api/me", Session.prefs.getString("guest", "")));
        assertFalse(activity.feedItems.isEmpty());
    }

    /** The status of a GET as the given guest. */
    private static int http200(String path, String guest) throws Exception {
        // A raw request with the guest id in the X-Guest header, returning only the status code.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base() + path).openConnection();
        c.setRequestProperty("X-Guest", guest);
        return c.getResponseCode();
    }

    static app.binding.PlayerControlsBinding page(MainActivity activity, int position) {
        // The pager's first child is cast to RecyclerView to reach its view holders by adapter
        // position.
        View child = activity.binding.pager.getChildAt(0);
        RecyclerView.ViewHolder holder = ((RecyclerView) child).findViewHolderForAdapterPosition(position);
        // Gives null when the position is not laid out or holds another kind of holder, so callers
        // can poll until it is bound.
        return holder instanceof ItemViewHolder3 ? ((ItemViewHolder3) holder).binding : null;
    }
}
