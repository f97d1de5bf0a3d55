/*
 * Drives StudioActivity against the server. Each test signs in a seeded user, opens the studio
 * through the private open helper, waits for the catalogue, credits and job list, and then works
 * the panels and dialogs by tapping labelled views. The private tap here matches text by substring
 * and clicks the nearest view that handles taps, unlike ScreenTest's exact match. Server state is
 * set up and read back through direct calls to test endpoints. Calling pause() then resume() on
 * the kept controller makes the open studio reload its credits and quote.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MediaEntry;
import app.ui.StudioItem;
import app.ui.StudioSyncManager;


import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The studio through StudioActivity and its listeners, against the stand-in server.
 * Alice (10001) has two finished jobs; Carol (10004) has one and no community nickname.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioActivityTest extends FeedTestBase {
    @Before
    public void fresh() {
        // The storage test expects finished videos to be kept while this store is untouched, so no
        // Wi-Fi-only value from another test may remain.
        RuntimeEnvironment.getApplication().getSharedPreferences("studio_cache", 0).edit().clear().commit();
    }

    @Test
    public void finishedVideosAreKeptOnThePhoneOnlyWhereTheNetworkAllows() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        // Wi-Fi only is switched on before the studio opens, so its first sync already obeys it.
        RuntimeEnvironment.getApplication().getSharedPreferences("studio_cache", 0).edit().putBoolean("wifiOnly", true).commit();
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // A connected mobile network is made the active one, so with Wi-Fi only set nothing may be
        // fetched.
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true, true));
        // The studio opens from the feed's bottom bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The messages tab of the main screen's bar starts the studio, and the intent it queued is
        // used to build the studio activity.
        main.binding.navBinding.navMessages.performClick();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for both items and for dirty to clear lets the first sync pass settle before the
        // cache count is read.
        waitFor(() -> studio.cachedItems.size() == 2 && !studio.dirty);
        // Wi-Fi only on a metered network: nothing is fetched.
        assertEquals(0, (int) StudioSyncManager.getCacheStats(studio).getFirst());

        // Turning Wi-Fi only off fetches each finished video whole and keeps the list in the user's index.
        studio.binding.fifthText.performClick();
        // The first CompoundButton in the settings dialog is the Wi-Fi-only switch; unchecking it
        // lets the sync fetch on this network.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CompoundButton.class, v -> true).setChecked(false);
        waitFor(() -> StudioSyncManager.getCacheStats(studio).getFirst() == 2);
        for (StudioItem item : studio.cachedItems) {
            // Each kept file must be exactly as long as the server's video for the item, which
            // shows it was fetched whole.
            HttpURLConnection video = (HttpURLConnection) new URL(server.base() + item.video).openConnection();
            assertEquals(video.getContentLengthLong(), StudioSyncManager.getVideoFile(studio, item.id).length());
        }
        JSONArray index = new JSONArray(new String(java.nio.file.Files.readAllBytes(
                new File(studio.getFilesDir(), "studio_index_10001.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(2, index.length());
    }

    @Test
    public void theStudioShowsTheServersConfigJobsAndCredits() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        // Sets the user's credit balance to 42 on the server before the studio reads it.
        call("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":42}");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        assertEquals(2, studio.catalog.jobs.size());
        // The catalogue, config and publish info each come from the server, and these seeded
        // values show all three reached the activity.
        assertEquals(64, studio.catalog.uploadMaxMb);
        assertEquals(15, studio.config.optInt("draftMinSec"));
        assertEquals(24, studio.publishInfo.optInt("titleMax"));
        assertEquals(42, studio.gemCount);
        assertEquals("💎 42", studio.binding.secondText.getText().toString());
        // The dance job is preselected, and its person slot label "人物照" is drawn in the slot
        // panel.
        assertEquals("dance", studio.selectedTemplate.id);
        assertNotNull(findText(studio.binding.fifthView, "人物照"));
        // The history panel lists one row per conversation.
        assertNotNull(findText(studio.binding.firstLayout, "照片跳舞"));
        assertNotNull(findText(studio.binding.firstLayout, "对口型"));
    }

    // The job list refused (a guest) still ends the loading.
    @Test
    public void aRefusedJobListHidesTheSpinner() throws Exception {
        StudioActivity studio = open(new Intent());
        // Without a session the job list is refused, yet the catalogue still loads and
        // seventhView, the loading indicator, must end up GONE.
        waitFor(() -> studio.catalog != null && studio.binding.seventhView.getVisibility() == View.GONE);
        assertTrue(studio.cachedItems.isEmpty());
    }

    @Test
    public void aPickedImageFillsTheSlotAndIsUploaded() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null);
        // The slot's add tile offers the wardrobe or the album.
        findText(studio.binding.fifthView, "＋").performClick();
        // The add tile's chooser offers the wardrobe and the album; the album entry starts a
        // GET_CONTENT request for a result.
        click(ShadowDialog.getLatestDialog(), "从相册选");
        ShadowActivity.IntentForResult pick = shadowOf(studio).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri face = picked(studio, "face.jpg", writeJpeg(new File(studio.getCacheDir(), "face.jpg")));
        // -1 is Activity.RESULT_OK, and the picked uri comes back as the result's data.
        shadowOf(studio).receiveResult(pick.intent, -1, new Intent().setData(face));
        // The picked image becomes the first entry of the "person" group. filePath is set and
        // uploading cleared once the upload has finished.
        List<MediaEntry> person = studio.groupedMaterials.get("person");
        assertEquals(1, person.size());
        waitFor(() -> person.get(0).filePath != null && !person.get(0).uploading);
        assertNull(person.get(0).errorMessage);
        assertTrue(person.get(0).filePath.startsWith("u"));

        // A job made with it gets the photo back when it is restored.
        call("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":100}");
        ((EditText) studio.binding.thirteenthText).setText("在海边跳舞");
        // Pausing and resuming the studio reloads the balance and the quote, and generate needs
        // both before it can be confirmed.
        controller.pause().resume();
        waitFor(() -> studio.gemCount == 100 && studio.cachedQuote != null);
        // A job is generated from the uploaded photo and then restored with false as the last
        // argument; the person slot must get a thumbnail back.
        StudioActivity.restoreJob(studio, generate(studio), false);
        assertNotNull(studio.groupedMaterials.get("person").get(0).thumbnail);
    }

    @Test
    public void theWardrobeListsFavouritesAndAppliesItems() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null);
        findText(studio.binding.fifthView, "＋").performClick();
        click(ShadowDialog.getLatestDialog(), "从衣柜挑一件");
        Dialog wardrobe = ShadowDialog.getLatestDialog();
        View root = wardrobe.getWindow().getDecorView();
        // The wardrobe loads its items from the server, so the wait covers both a free item and a
        // member-only one.
        waitFor(() -> findText(root, "白衬衫") != null && findText(root, "汉服") != null);
        assertNotNull(findText(root, "🔒 会员"));

        // The star favourites the item on the server.
        TextView cell = findText(root, "白衬衫");
        LinearLayout card = (LinearLayout) cell.getParent();
        // The star is looked up inside the white shirt's card, and the server records the
        // favourite as item w1.
        TextView star = findText(card, "☆");
        star.performClick();
        waitFor(() -> "⭐".equals(star.getText().toString()));
        JSONArray favs = call("GET", "/_test/user/10001", null).getJSONArray("wardrobeFav");
        assertEquals("w1", favs.getString(0));

        // A member-only item is refused; a free one goes into the slot with the server's token.
        ((View) findText(root, "汉服").getParent()).performClick();
        assertEquals("这件是会员专享的", ShadowToast.getTextOfLatestToast());
        card.performClick();
        List<MediaEntry> person = studio.groupedMaterials.get("person");
        waitFor(() -> person.get(0).filePath != null && !person.get(0).uploading);
        // The slot records the wardrobe item's id in sourceUrl and gets a server path once
        // uploading ends.
        assertEquals("w1", person.get(0).sourceUrl);
        assertEquals("已选用「白衬衫」", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQuoteFollowsTheChosenOptions() throws Exception {
        StudioActivity studio = readyToGenerate();
        waitFor(() -> studio.cachedQuote != null);
        int cost = studio.cachedQuote.optInt("cost");
        // At the starting resolution the quote costs one credit per second, so cost equals
        // durationSeconds, and the generate button shows it.
        assertEquals(studio.durationSeconds, cost);
        assertTrue(studio.binding.eleventhText.getText().toString().contains(cost + " 积分"));

        // 720P costs twice as much per second.
        studio.binding.eighthText.performClick();
        click(ShadowDialog.getLatestDialog(), "高清 720P");
        assertEquals("720p", studio.resolution);
        // The new quote arrives later, so the wait covers both a present quote and the doubled
        // cost; for example, 15 seconds goes from 15 to 30 credits.
        waitFor(() -> studio.cachedQuote != null && studio.cachedQuote.optInt("cost") == 2 * studio.durationSeconds);
    }

    @Test
    public void aJobIsRefusedWithoutCreditsThenSubmitted() throws Exception {
        StudioActivity studio = readyToGenerate();
        waitFor(() -> studio.cachedQuote != null);
        // The server's job count is read first, so the refused attempt can be shown to add none.
        int jobs = call("GET", "/_test/state", null).getJSONArray("jobs").length();
        studio.binding.eleventhText.performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(findText(refused.getWindow().getDecorView(), "积分不够"));
        click(refused, "去充值");
        assertEquals(MemberActivity.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
        assertEquals(jobs, call("GET", "/_test/state", null).getJSONArray("jobs").length());

        // Back from the top-up, the studio shows the new balance.
        call("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":100}");
        // Resuming after the top-up reloads the balance and the quote, and the balance label must
        // read the new value too.
        controller.pause().resume();
        waitFor(() -> studio.gemCount == 100 && studio.binding.secondText.getText().toString().equals("💎 100") && studio.cachedQuote != null);
        StudioItem job = generate(studio);
        JSONArray after = call("GET", "/_test/state", null).getJSONArray("jobs");
        assertEquals(jobs + 1, after.length());
        // The job's cost comes off the balance: with 15 seconds, 100 becomes 85.
        assertEquals(100 - studio.durationSeconds, studio.gemCount);
        assertEquals("running", job.status);
        assertNotNull(findText(studio.binding.fourthView, "生成中"));
    }

    @Test
    public void aJobsInputsATemplateAndASamePayloadRestoreTheSlots() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        StudioItem dance = studio.cachedItems.stream().filter(i -> i.label.equals("照片跳舞")).findFirst().get();
        // Restoring the dance job refills its slots from the job's inputs and sets its preset and
        // duration; filePath shows the slot's image is back.
        StudioActivity.restoreJob(studio, dance, false);
        waitFor(() -> studio.groupedMaterials.get("person") != null && !studio.groupedMaterials.get("person").isEmpty()
                && studio.groupedMaterials.get("person").get(0).filePath != null);
        assertEquals("p1", studio.selectedPreset.id);
        assertEquals(15, studio.durationSeconds);

        // The studioTpl extra opens template 1, whose inputs include a music file and the same
        // preset and duration.
        StudioActivity fromTemplate = open(new Intent().putExtra("studioTpl", "1"));
        waitFor(() -> fromTemplate.template != null && fromTemplate.groupedMaterials.get("music") != null);
        assertEquals("照片跳舞模板", fromTemplate.template.optString("title"));
        assertEquals("p1", fromTemplate.selectedPreset.id);
        assertEquals(15, fromTemplate.durationSeconds);
        assertNotNull(fromTemplate.groupedMaterials.get("music").get(0).filePath);

        // The same-style request for work 1005 is made without confirming, and its JSON answer is
        // passed whole in the studioSame extra; that path fills the slots but sets no template.
        JSONObject same = call("POST", "/app/api/studio/same", "{\"pid\":\"1005\",\"confirm\":false,\"v\":3}");
        StudioActivity fromSame = open(new Intent().putExtra("studioSame", same.toString()));
        waitFor(() -> fromSame.groupedMaterials.get("person") != null);
        assertEquals("p1", fromSame.selectedPreset.id);
        assertNotNull(fromSame.groupedMaterials.get("person").get(0).filePath);
        assertNull(fromSame.template);
    }

    @Test
    public void aVideoMadeFromATemplateOffersTheTemplateAgain() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        call("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":100}");
        StudioActivity studio = open(new Intent().putExtra("studioTpl", "1"));
        waitFor(() -> studio.template != null && studio.groupedMaterials.get("music") != null);
        findText(studio.binding.fifthView, "＋").performClick();
        click(ShadowDialog.getLatestDialog(), "从衣柜挑一件");
        View wardrobe = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> findText(wardrobe, "白衬衫") != null);
        ((View) findText(wardrobe, "白衬衫").getParent()).performClick();
        // The slot and the quote must both be ready before generate can confirm.
        waitFor(() -> studio.groupedMaterials.get("person").get(0).filePath != null && studio.cachedQuote != null);
        generate(studio);

        // The video's menu in a studio opened afresh brings the template back.
        StudioActivity again = open(new Intent());
        // The fresh studio lists three items: the two seeded jobs and the one just generated.
        waitFor(() -> again.catalog != null && again.cachedItems.size() == 3);
        // The new studio is pointed at the generated video's conversation, and refreshPreview
        // redraws the preview so its ⋯ menu can be tapped.
        again.selectedConversion = studio.selectedConversion;
        again.refreshPreview();
        tap(again.binding.fourthView, "⋯");
        click(ShadowDialog.getLatestDialog(), "再用这个模板");
        waitFor(() -> again.template != null && "照片跳舞模板".equals(again.template.optString("title")));
    }

    @Test
    public void aDeletedVideoLeavesTheList() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        // Once the sync has kept both on the phone.
        waitFor(() -> StudioSyncManager.getCacheStats(studio).getFirst() == 2 && !studio.dirty);
        StudioItem talk = studio.cachedItems.stream().filter(i -> i.label.equals("对口型")).findFirst().get();
        // StudioActionTask with 4 opens the delete confirmation for the item, and 删除 confirms it.
        new app.ui.StudioActionTask(4, talk, studio).invoke();
        click(ShadowDialog.getLatestDialog(), "删除");
        waitFor(() -> studio.cachedItems.size() == 1);
        assertEquals("照片跳舞", studio.cachedItems.get(0).label);
        // The server's own job list has lost the item as well.
        assertEquals(1, call("GET", "/app/api/studio/jobs", null).getJSONArray("items").length());

        // A finished video that the server no longer lists stays while the phone keeps it, until it is deleted.
        StudioItem dance = studio.cachedItems.get(0);
        // Deleting on the server directly leaves the phone's copy. After loadStudioData and
        // settle, the item stays in the list because the phone still holds it.
        call("POST", "/app/api/studio/job/" + dance.id + "/delete", "{}");
        studio.loadStudioData();
        settle();
        assertEquals(dance.id, studio.cachedItems.get(0).id);
        new app.ui.StudioActionTask(4, dance, studio).invoke();
        click(ShadowDialog.getLatestDialog(), "删除");
        waitFor(() -> studio.cachedItems.isEmpty());
        // Deleting from the phone removes both the list entry and the kept file.
        assertFalse(StudioSyncManager.hasVideo(studio, dance.id));
        // The history panel's storage line no longer counts it.
        waitFor(() -> studio.binding.fifthText.getText().toString().contains("手机里 0 条"));
    }

    @Test
    public void aSavedVideoLandsInTheCacheAndTheGallery() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        StudioItem dance = studio.cachedItems.stream().filter(i -> i.label.equals("照片跳舞")).findFirst().get();
        // The gallery's store keeps what is written to its new rows.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // The row id the insert will get is not known in advance, so rows 1 to 5 all write into
        // one buffer, and its size is the total written to the gallery.
        for (int row = 1; row <= 5; row++) {
            shadowOf(studio.getContentResolver()).registerOutputStream(
                    android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row), gallery);
        }
        // StudioActionTask with 0 saves the video: it must end up both kept in the cache and
        // written to the gallery.
        new app.ui.StudioActionTask(0, dance, studio).invoke();
        waitFor(() -> "已存进相册（Movies/抖淫）".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StudioSyncManager.hasVideo(studio, dance.id));
        assertEquals(StudioSyncManager.getVideoFile(studio, dance.id).length(), gallery.size());
        ShadowContentResolver.InsertStatement insert = shadowOf(studio.getContentResolver()).getInsertStatements().get(0);
        // The first insert names the file after the job id and places it under the Movies path
        // shown in the toast.
        assertEquals("dy_video_" + dance.id + ".mp4", insert.getContentValues().getAsString("_display_name"));
        assertEquals("Movies/抖淫", insert.getContentValues().getAsString("relative_path"));
    }

    @Test
    public void storageSettingsKeepAndClearThePhonesCopies() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        // With Wi-Fi-only off, finished videos are kept on the phone, and the storage line counts them.
        waitFor(() -> studio.binding.fifthText.getText().toString().contains("手机里 2 条"));
        studio.binding.fifthText.performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        CompoundButton wifi = first(settings.getWindow().getDecorView(), CompoundButton.class, v -> true);
        wifi.setChecked(true);
        // Checking the switch stores the setting at once, and the storage line switches to the
        // Wi-Fi-only notice.
        assertTrue(StudioSyncManager.isWifiOnly(studio));
        assertTrue(studio.binding.fifthText.getText().toString().contains("只在 Wi-Fi 下保存"));
        click(settings, "清空手机里保存的视频");
        // Clearing asks for a second confirmation before it empties the cache.
        click(ShadowDialog.getLatestDialog(), "清空");
        waitFor(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, (int) StudioSyncManager.getCacheStats(studio).getFirst());
    }

    @Test
    public void aVideoGoesToTheDrafts() throws Exception {
        StudioActivity studio = carolsVideo();
        StudioItem job = studio.cachedItems.get(0);
        tap(studio.binding.fourthView, "📝 存草稿");
        // dialogRoot gives an empty view while no dialog is up, so the wait keeps polling until
        // the saved notice appears.
        waitFor(() -> findText(dialogRoot(), "已存进草稿") != null);
        JSONArray drafts = call("GET", "/_test/state", null).getJSONArray("drafts");
        boolean found = false;
        // Any draft that holds this job's id counts, since the drafts list may hold others.
        for (int i = 0; i < drafts.length(); i++) found |= drafts.getJSONObject(i).optString("jobId").equals(job.id);
        assertTrue(found);
        click(ShadowDialog.getLatestDialog(), "去草稿管理");
        assertEquals(DraftsActivity.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
        // The list, loaded again, shows the video as kept in the drafts.
        waitFor(() -> findText(studio.binding.fourthView, "在草稿箱") != null);
    }

    @Test
    public void publishingAsksForANicknameFirst() throws Exception {
        StudioActivity studio = carolsVideo();
        StudioItem job = studio.cachedItems.get(0);
        tap(studio.binding.fourthView, "📤 发布");
        Dialog publish = ShadowDialog.getLatestDialog();
        View root = publish.getWindow().getDecorView();
        // Fields are found by their hints; the title is filled while the seeded user 10004 still
        // has no community nickname.
        EditText title = findEditWithHint(root, "给这条视频起个名字");
        title.setText("我的舞");
        TextView go = findExact(root, "发布");
        // The first tap cannot publish without a nickname. The nickname field appears, and the
        // button is enabled again once the server's answer is handled.
        go.performClick();
        EditText nick = findEditWithHint(root, "起一个昵称");
        waitFor(() -> nick.getVisibility() == View.VISIBLE && go.isEnabled());
        nick.setText("小卡");
        go.performClick();
        // The second tap, now with a nickname, must publish and close the dialog.
        waitFor(() -> !publish.isShowing());
        JSONObject carol = call("GET", "/_test/user/10004", null);
        assertEquals("小卡", carol.getString("nick"));
        boolean published = false;
        JSONArray jobs = call("GET", "/_test/state", null).getJSONArray("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject j = jobs.getJSONObject(i);
            // A job counts as published when the server has given it a non-empty work id.
            if (j.getString("id").equals(job.id)) published = !j.getString("pid").isEmpty();
        }
        assertTrue(published);
    }

    @Test
    public void aVideoBecomesATemplate() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        // The user is given 300 in the wallet and the lifetime plan before offering a template.
        call("POST", "/_test/wallet", "{\"uid\":\"10001\",\"amount\":\"300\"}");
        call("POST", "/app/api/membership/order", "{\"plan\":\"lifetime\"}");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        StudioItem dance = studio.cachedItems.stream().filter(i -> i.label.equals("照片跳舞")).findFirst().get();
        // Selecting the dance video's conversation and refreshing the preview brings up its 做成模板
        // action.
        studio.selectedConversion = dance.conversion;
        studio.refreshPreview();
        tap(studio.binding.fourthView, "做成模板");
        waitFor(() -> findText(dialogRoot(), "🧩 做成模板") != null);
        View form = dialogRoot();
        findEditWithHint(form, "比如：海边换装跳舞").setText("我的舞蹈模板");
        findEditWithHint(form, "备注：告诉使用者放什么").setText("一张清晰的全身照");
        tap(form, "提交模板");
        waitFor(() -> findText(dialogRoot(), "模板已提交") != null);
        JSONArray templates = call("GET", "/_test/state", null).getJSONArray("templates");
        boolean made = false;
        // The server's template list must contain the new title.
        for (int i = 0; i < templates.length(); i++) made |= templates.getJSONObject(i).getString("title").equals("我的舞蹈模板");
        assertTrue(made);
        // The job list is loaded again and the video now leads to its template.
        waitFor(() -> findText(studio.binding.fourthView, "看模板") != null);
    }

    @Test
    public void thePanelParamsAndPickersWork() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 2);
        // The history panel slides in; a conversation opens its videos and closes the panel.
        findText(studio.binding.secondLayout, "记录").performClick();
        assertEquals(View.VISIBLE, studio.binding.sixthView.getVisibility());
        // Tapping a conversation in the history panel selects it and hides the panel again.
        tap(studio.binding.firstLayout, "对口型");
        waitFor(() -> studio.binding.sixthView.getVisibility() == View.GONE);
        assertNotNull(studio.selectedConversion);
        assertNotNull(findText(studio.binding.fourthView, "对口型"));

        // The job picker switches the way to play; the preset dialog applies a preset.
        studio.binding.sixthText.performClick();
        // Choosing the other job in the picker swaps the slot labels for its own.
        click(ShadowDialog.getLatestDialog(), "对口型");
        assertEquals("talk", studio.selectedTemplate.id);
        assertNotNull(findText(studio.binding.fifthView, "正脸照"));
        studio.binding.sixthText.performClick();
        click(ShadowDialog.getLatestDialog(), "照片跳舞");
        // Picking 照片跳舞 opens a second dialog of its presets; 街舞 is preset p1, with a 9:16 aspect.
        click(ShadowDialog.getLatestDialog(), "街舞");
        assertEquals("p1", studio.selectedPreset.id);
        assertEquals("9:16", studio.aspect);

        // The params dialog offers the preset's durations.
        studio.binding.eighthText.performClick();
        // The duration options offered come from the selected preset.
        click(ShadowDialog.getLatestDialog(), "20 秒");
        assertEquals(20, studio.durationSeconds);

        // The template centre opens from the chip.
        studio.binding.tenthText.performClick();
        Intent centre = shadowOf(studio).getNextStartedActivity();
        assertEquals(TemplateCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The chip opens the template centre in its "hot" mode.
        assertEquals("hot", centre.getStringExtra("tplMode"));
    }

    // ───────────────────────── helpers ─────────────────────────

    /** Alice with a prompt and a wardrobe item in the dance job's person slot, and no credits. */
    private StudioActivity readyToGenerate() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        call("POST", "/_test/credits", "{\"uid\":\"10001\",\"amount\":0}");
        StudioActivity studio = open(new Intent());
        // Credits are set to 0, so generating is refused until a test tops up.
        waitFor(() -> studio.catalog != null && studio.gemCount == 0);
        ((EditText) studio.binding.thirteenthText).setText("在海边跳舞");
        findText(studio.binding.fifthView, "＋").performClick();
        click(ShadowDialog.getLatestDialog(), "从衣柜挑一件");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> findText(root, "白衬衫") != null);
        ((View) findText(root, "白衬衫").getParent()).performClick();
        // The white shirt fills the dance job's person slot, and the prompt is already typed.
        waitFor(() -> studio.groupedMaterials.get("person").get(0).filePath != null);
        return studio;
    }

    /** 生成 and its confirmation: waits for the new job in the list and returns it. */
    private static StudioItem generate(StudioActivity studio) {
        studio.binding.eleventhText.performClick();
        click(ShadowDialog.getLatestDialog(), "确认生成");
        // The new job is the list item whose conversation the studio selected after the
        // confirmation; the studio must also no longer be busy.
        waitFor(() -> studio.selectedConversion != null && !studio.busy
                && studio.cachedItems.stream().anyMatch(i -> i.conversion.equals(studio.selectedConversion)));
        return studio.cachedItems.stream().filter(i -> i.conversion.equals(studio.selectedConversion)).findFirst().get();
    }

    /** Carol's studio with her one finished video shown. */
    private StudioActivity carolsVideo() throws Exception {
        signIn("carol@example.com", "carol-pass-1");
        StudioActivity studio = open(new Intent());
        waitFor(() -> studio.catalog != null && studio.cachedItems.size() == 1);
        // Selecting the only video's conversation and refreshing the preview shows its action
        // buttons.
        studio.selectedConversion = studio.cachedItems.get(0).conversion;
        studio.refreshPreview();
        return studio;
    }

    /**
     * Holds the controller of the studio opened last by open(Intent), so pause() and resume() on
     * it affect that studio only.
     */
    private ActivityController<StudioActivity> controller;

    private StudioActivity open(Intent extras) {
        // The given intent's extras are copied onto an explicit studio intent, so an empty Intent
        // opens a plain studio.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudioActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(StudioActivity.class, intent).setup();
        return controller.get();
    }

    private File writeJpeg(File file) throws Exception {
        // A 64×48 opaque bitmap is encoded as JPEG at quality 90, giving the album test a real
        // image file to upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, a detached empty View is returned, so a wait that searches it keeps
        // going instead of failing.
        return dialog == null ? new View(RuntimeEnvironment.getApplication()) : dialog.getWindow().getDecorView();
    }

    private static void click(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks the view that handles taps on the text: the text itself or the nearest parent with a listener. */
    private static void tap(View root, String text) {
        View target = clickable(root, text);
        if (target == null) throw new AssertionError("no \"" + text + "\" to tap");
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text containing [text] that handles taps, itself or through a parent inside [root]. */
    private static View clickable(View root, String text) {
        // Edit fields are skipped, so typed text is never the tap target. The match is by
        // substring, so the first label containing the text wins.
        TextView label = first(root, TextView.class, v -> !(v instanceof EditText) && v.getText().toString().contains(text) && tapTarget(v) != null);
        return label == null ? null : tapTarget(label);
    }
}
