/*
 * Robolectric tests for the main screen's "mine" panel, for series playback in PlaybackActivity
 * and for the background parts: check-in, nickname and avatar changes, sign-out, navigation,
 * version prompts, the notification switch, the WorkManager poll and watch history. Most tests
 * start from mine(), which creates the member account, starts the feed and opens the panel. Steps
 * then poll with until() on views, the latest dialog or toast, or server JSON read through http()
 * and FeedActionsTest.user. Dialogs are found by their visible text inside
 * ShadowDialog.getLatestDialog(), so each step first waits for the dialog it expects to be the
 * latest. The WorkManager test must call online() and freshWorkManager() before the activity
 * starts, because starting is what schedules the work.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import app.common.Session;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.ui.ExposureTracker;
import app.ui.StudioDialogs;
import app.ui.UploadState;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The "mine" panel, series mode and the background parts. */
@RunWith(RobolectricTestRunner.class)
public class MinePanelTest extends FeedTestBase {

    /**
     * The member account is made before the feed starts so the panel loads its profile; the method
     * returns once the activity's resumeFlag is set.
     */
    static MainActivity mine() throws Exception {
        FeedActionsTest.member();
        MainActivity activity = startFeed();
        ((View) activity.binding.navBinding.navMine).performClick();
        until("the panel", () -> activity.resumeFlag);
        return activity;
    }

    @Test
    public void theMinePanelShowsTheProfile() throws Exception {
        MainActivity activity = mine();
        assertEquals(View.VISIBLE, activity.binding.detailBinding.scroller.getVisibility());
        assertEquals("@阿丽", ((TextView) activity.binding.detailBinding.nicknameText).getText().toString());
        // The member account shows the lifetime membership label in this divider.
        assertEquals("永久会员", ((TextView) activity.binding.detailBinding.sectionDivider).getText().toString());
    }

    @Test
    public void theTaskCardAndTheCheckIn() throws Exception {
        MainActivity activity = mine();
        LinearLayout tasks = activity.binding.detailBinding.mTasks;
        // The panel fills six task rows once its data arrives; row 1 is the check-in row in both
        // parts of this test.
        until("the task rows", () -> tasks.getChildCount() == 6);
        // alice has not joined the official channel: the check-in row asks her to, and nothing is
        // checked in on the server.
        tasks.getChildAt(1).performClick();
        until("the channel dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "先加入官方频道") != null);
        // The server's checkins array is still empty, so the tap sent no check-in.
        assertEquals(0, FeedActionsTest.user("10001").getJSONArray("checkins").length());

        // A user in the channel (10003, bound from Telegram) checks in on the server.
        http("POST", "/app/api/auth/code", "{\"email\":\"old@example.com\",\"purpose\":\"bind\"}", null);
        // The bind flow: an email code is requested with purpose "bind", read back from the test
        // endpoint, and sent with the bind code and password to get a token for account 10003.
        String code = http("GET", "/_test/code?email=old@example.com&purpose=bind", null, null).getString("code");
        String token = http("POST", "/app/api/auth/bind", new JSONObject().put("email", "old@example.com").put("bindCode", "BIND7788")
                .put("password", "old-pass-12").put("emailCode", code).toString(), null).getString("token");
        // Clearing the prefs and writing the new token and uid makes the next startFeed run as
        // 10003; commit() writes them before the feed starts.
        Session.prefs.edit().clear().putString("token", token).putString("uid", "10003").commit();
        MainActivity joined = startFeed();
        ((View) joined.binding.navBinding.navMine).performClick();
        LinearLayout rows = joined.binding.detailBinding.mTasks;
        until("the task rows", () -> rows.getChildCount() == 6);
        rows.getChildAt(1).performClick();
        // The account starts with no credits, so one check-in worth +1 leaves exactly 1.
        until("the check-in", () -> "✅ 签到成功 +1 积分，现在 1 积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, FeedActionsTest.user("10003").getJSONArray("checkins").length());
    }

    /** The rename dialog as the panel opens it, and its text field. */
    static EditText renameDialog(MainActivity activity) {
        activity.binding.detailBinding.nameText.performClick();
        // Waiting for a showing dialog with the rename title matters because an earlier dialog
        // could still be the latest one.
        until("the rename dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改昵称") != null);
        // The first EditText in the dialog's view tree is the nickname field.
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, v -> true);
    }

    static void save() {
        // The button is found by its label in whichever dialog is currently latest, so this only
        // works while the rename dialog is.
        findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
    }

    @Test
    public void changeTheNicknameButNotToOneTooShortOrTooLong() throws Exception {
        MainActivity activity = mine();
        // Too short: refused, nothing is sent.
        EditText input = renameDialog(activity);
        input.setText("阿");
        save();
        // A one-character name is refused locally with a toast; settle() lets any queued work
        // finish before the server nickname is checked unchanged.
        assertEquals("昵称至少 2 个字", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("阿丽", FeedActionsTest.user("10001").getString("nick"));
        // Too long: the field takes 16 characters and no more.
        input.setText("一二三四五六七八九十一二三四五六七八九十");
        // Twenty characters set, sixteen kept: the length limit also cuts text set from code.
        assertEquals("一二三四五六七八九十一二三四五六", input.getText().toString());
        input.setText("阿丽丽");
        save();
        // Read errors during polling count as "not yet" so until() keeps trying.
        until("the new nickname", () -> {
            try {
                return "阿丽丽".equals(FeedActionsTest.user("10001").getString("nick"));
            } catch (Exception e) {
                return false;
            }
        });
        until("the panel", () -> "@阿丽丽".equals(((TextView) activity.binding.detailBinding.nicknameText).getText().toString()));
    }

    /** alice's public profile, where her avatar's address is. */
    static JSONObject author10001() throws Exception {
        // Uses the token in the current session prefs, or "" when none is stored.
        return http("GET", "/app/api/author/10001", null, Session.prefs.getString("token", ""));
    }

    @Test
    public void changeTheAvatarFromThePicker() throws Exception {
        MainActivity activity = mine();
        // A 40×40 solid-colour PNG in the cache dir gives the picker result a real image file to
        // point at.
        File picture = new File(activity.getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar opens the gallery's picker; its result is the picked picture.
        ((View) activity.binding.detailBinding.avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands the activity RESULT_OK with the file's Uri, as the gallery would return it.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture is shown first; it goes up only on "使用".
        until("the preview", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "换成这张头像？") != null);
        // No "v=" parameter yet: the preview alone has uploaded nothing.
        assertTrue(author10001().getString("avatar").indexOf("v=") < 0);
        findExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用").performClick();
        // After confirming, the avatar address gains "v=1", the first uploaded version.
        until("the avatar on the server", () -> {
            try {
                return author10001().getString("avatar").contains("v=1");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void signOut() throws Exception {
        MainActivity activity = mine();
        // Sign-out is synchronous: the token is gone and AuthActivity started when the click
        // returns.
        activity.binding.detailBinding.profileRow.performClick();
        assertFalse(Session.prefs.contains("token"));
        assertNotNull(FeedActionsTest.started(activity, AuthActivity.class));
    }

    @Test
    public void theShortcutsAndTheBottomNavigation() throws Exception {
        MainActivity activity = mine();
        activity.binding.detailBinding.favoritesButton.performClick();
        // started() finds the intent for the given activity class; GridActivity is opened with the
        // user's own id.
        Intent works = FeedActionsTest.started(activity, GridActivity.class);
        assertNotNull(works);
        assertEquals("10001", works.getStringExtra("id"));
        activity.binding.detailBinding.worksButton.performClick();
        assertNotNull(FeedActionsTest.started(activity, FavFoldersActivity.class));
        ((View) activity.binding.navBinding.navDiscover).performClick();
        assertNotNull(FeedActionsTest.started(activity, SeriesActivity.class));
        ((View) activity.binding.navBinding.navCreate).performClick();
        assertNotNull(FeedActionsTest.started(activity, PhotoActivity.class));
        ((View) activity.binding.navBinding.navHome).performClick();
        // Home hides the panel's scroller instead of starting another screen.
        assertEquals(View.GONE, activity.binding.detailBinding.scroller.getVisibility());
    }

    @Test
    public void theUpdateCheckByHand() throws Exception {
        // With no newer version set on the server, the manual check answers with an up-to-date
        // toast.
        MainActivity activity = mine();
        ((TextView) activity.binding.detailBinding.settingsText).performClick();
        until("the answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已经是最新版"));
    }

    @Test
    public void aNewerVersionIsOfferedAndThenForced() throws Exception {
        // The check at start offers the server's newer version; 去下载 opens its address.
        http("POST", "/_test/version", "{\"versionCode\":185,\"versionName\":\"1.8.5\",\"url\":\"https://dl.example/dy-1.8.5.apk\"}", null);
        MainActivity activity = mine();
        until("the prompt", () -> ShadowDialog.getLatestDialog() != null
                && findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新版本 1.8.5") != null);
        findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去下载").performClick();
        // startedWith finds the ACTION_VIEW intent, whose data is the address the server gave.
        assertEquals("https://dl.example/dy-1.8.5.apk", FeedActionsTest.startedWith(activity, Intent.ACTION_VIEW).getDataString());

        // Below the server's minimum version the update is forced: the dialog can't be dismissed.
        http("POST", "/_test/version", "{\"minVersionCode\":185}", null);
        ((TextView) activity.binding.detailBinding.settingsText).performClick();
        until("the forced prompt", () -> findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "必须更新到 1.8.5") != null);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // dismiss() closes it directly; not being cancelable only blocks back and touches outside.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void theNotificationSwitch() throws Exception {
        MainActivity activity = mine();
        // Signed in: the channel is made, and the panel says that notifications are on.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Being signed in makes the activity create the "dy_social" channel.
        assertEquals("互动提醒", manager.getNotificationChannel("dy_social").getName().toString());
        TextView notifyText = (TextView) activity.binding.detailBinding.notifyText;
        assertEquals("🔔   通知提醒　已开启", notifyText.getText().toString());
        // Off: the switch asks for the permission once, then sends the user to the settings.
        shadowOf(manager).setNotificationsEnabled(false);
        // Changing the shadow does not refresh the view, so the text is updated by hand.
        activity.updateNotifyText();
        assertEquals("🔔   通知提醒　已关闭 · 点此开启", notifyText.getText().toString());
        notifyText.performClick();
        // The first tap with notifications off stores denied=true in the "notify" prefs; the
        // second tap, finding the flag, shows a toast and opens the app's notification settings.
        assertTrue(activity.getSharedPreferences("notify", 0).getBoolean("denied", false));
        notifyText.performClick();
        assertEquals("请在设置里打开「通知」", ShadowToast.getTextOfLatestToast());
        assertNotNull(FeedActionsTest.startedWith(activity, android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS));
    }

    /** A validated network, which the notification work waits for (WorkManager reads it on API 26 and up). */
    static void online() {
        // Sets a connected Wi-Fi network as active, then gives that same network the internet and
        // validated capabilities.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * WorkManager keeps its instance and its constraint trackers in static fields, which outlive
     * the test that made them: this test's application gets its own, as the app's start would
     * make them.
     */
    static void freshWorkManager() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        // Clearing the static trackers makes new ones bind to this test's application and network
        // state.
        Trackers.setInstance(null);
        // setDelegate makes WorkManager.getInstance return this instance, built from the
        // application's own configuration.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    @Test
    public void notificationsArePolledAndShown() throws Exception {
        online();
        freshWorkManager();
        MainActivity activity = mine();
        // The start schedules the periodic check with WorkManager; the first check only notes the time.
        WorkManager workManager = WorkManager.getInstance(activity);
        // One unique work named "dy_notify" exists after start.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("dy_notify").get().size());
        // The first run only writes shownAt; waiting for it puts the comment posted next after
        // that time.
        until("the first check", () -> activity.getSharedPreferences("notify", 0).getLong("shownAt", 0) > 0);
        String bob = otherMember("10002", "bob@example.com", "bob-pass-12");
        // Another member comments on post 1004, which belongs to 10001, giving one new interaction
        // to report.
        http("POST", "/app/api/comment", "{\"pid\":\"1004\",\"text\":\"夜景真好看\",\"parent\":\"\"}", bob);
        Thread.sleep(5);
        // The next period: the work is queued again as the app queues it, and WorkManager runs NotifyWorker.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is shown yet, since the periodic work does not run again within the test on its
        // own.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Cancelling and waiting for the result first lets scheduleNotifyWork enqueue the unique
        // work anew, so WorkManager runs NotifyWorker again.
        workManager.cancelUniqueWork("dy_notify").getResult().get();
        StudioDialogs.INSTANCE.scheduleNotifyWork(activity);
        until("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification title names the commenter by nickname.
        assertEquals("@小波 评论了你的作品", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aWatchedPostIsRecordedAsSeen() throws Exception {
        FeedActionsTest.member();
        MainActivity activity = startFeed();
        String pid = activity.feedItems.get(0).pid;
        UploadState stats = ExposureTracker.entryFor(pid);
        // Setting watchMs to 3000 on the first feed item's exposure entry marks it as watched for
        // 3 seconds; the rest of the test waits for that to be recorded locally and on the server.
        stats.watchMs = 3000;
        until("the seen record and the local history", () -> {
            // Reloaded from storage on each poll, so the check sees what was actually saved.
            app.ui.WatchHistory.loadHistory();
            return app.ui.WatchHistory.history.containsKey(pid);
        });
        until("the server to leave it out of the recommended feed", () -> {
            try {
                // unseen=1 asks for the recommended feed without seen posts; the pid missing from
                // the items means the server recorded the view.
                JSONObject page = http("GET", "/app/api/feed?src=rec&offset=0&unseen=1", null, Session.prefs.getString("token", ""));
                return !page.getJSONArray("items").toString().contains("\"pid\":\"" + pid + "\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void seriesModePlaysTheEpisodesInOrderAndThePickedOne() {
        // seriesId "1" with feedSrc "series" and feedQ "1" opens playback in series mode for
        // series 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("seriesId", "1").putExtra("feedSrc", "series").putExtra("feedQ", "1");
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        PlaybackActivity activity = controller.get();
        until("the series", () -> activity.seriesController != null && activity.seriesController.series != null
                && !activity.feedItems.isEmpty());
        until("the episode bar", () -> activity.seriesController.titleView.getText().toString().startsWith("回家的路 · 第 1 集"));
        // playNextEpisode moves from episode 1 to 2.
        activity.seriesController.playNextEpisode();
        until("episode 2", () -> activity.seriesController.titleView.getText().toString().startsWith("回家的路 · 第 2 集"));
        // 选集 ▾ switches to the episode picked in its dialog.
        activity.seriesController.selectView.performClick();
        // tapTarget finds the clickable view holding the label "3" in the episode dialog.
        tapTarget(findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3")).performClick();
        until("episode 3", () -> activity.seriesController.titleView.getText().toString().startsWith("回家的路 · 第 3 集"));

        // Leaving keeps the episode that was playing, for the series' resume.
        String third = activity.feedItems.get(activity.currentIndex).pid;
        // Pausing saves the current episode's pid in the "series_progress" prefs under the key
        // uid:seriesId:pid.
        controller.pause();
        assertEquals(third, activity.getSharedPreferences("series_progress", 0).getString(Session.prefs.getString("uid", null) + ":1:pid", null));
    }
}
