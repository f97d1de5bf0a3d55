/*
 * Drives the template centre and a template's page through their real activities and checks the
 * results both in the views and in the server's state, read back through call. Each test builds
 * the activities with Robolectric, clicks views found by their text, and waits with waitFor
 * because loads and posts finish after the click returns. Account state is set with signIn and
 * with the server's test endpoints before the step that needs it. The helpers at the end open a
 * page by id, read one template's record from the state dump, and click dialog rows.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.AuthRedirector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Templates: the template centre and a template's page through the app's own screens,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest extends FeedTestBase {
    @Before
    public void fresh() throws Exception {
        // A static field keeps its value from one test to the next in the same run, so it is set
        // to zero before every test and one test's value cannot carry into another.
        AuthRedirector.lastRedirectMs = 0;
    }

    @Test
    public void theCentreListsTheServersTemplatesByTabTagAndFilter() throws Exception {
        // From the program's start: the studio (the bottom navigation's last tab) links to the centre.
        MainActivity main = startFeed();
        // The studio is reached from the feed rather than built directly, so the test also checks
        // that the bottom tab starts StudioActivity and that the centre is opened in "hot" mode.
        main.binding.navBinding.navMessages.performClick();
        Intent studioIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(StudioActivity.class.getName(), studioIntent.getComponent().getClassName());
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, studioIntent).setup().get();
        waitFor(() -> findText(studio.getWindow().getDecorView(), "模板中心") != null);
        findText(studio.getWindow().getDecorView(), "模板中心").performClick();
        Intent open = shadowOf(studio).getNextStartedActivity();
        assertEquals("hot", open.getStringExtra("tplMode"));
        TemplateCenterActivity centre = Robolectric.buildActivity(TemplateCenterActivity.class, open).setup().get();
        waitFor(() -> findText(centre.list, "照片跳舞模板") != null && findText(centre.list, "换装模板") != null);
        // The hot list must leave out the template listed under "旧模板". It shows up again only in
        // the signed-in "mine" view further down.
        assertNull(findText(centre.list, "旧模板"));
        assertEquals("没有更多了", centre.more.getText().toString());
        // After the whole list has loaded, the footer reads "没有更多了" and pageIndex stands at 2. The
        // tag and mode switches below wait for pageIndex to come back to these values as their
        // sign that a reload has ended.
        assertEquals(2, centre.pageIndex);

        // The tags come from the server; a tag narrows the list.
        waitFor(() -> findText(centre.filterBar, "# 换装") != null);
        findText(centre.filterBar, "# 换装").performClick();
        // A tag click sets keyword to the tag's server value, "outfit", rather than the text shown
        // on the tag. The wait then needs pageIndex 1 together with the matching card before it
        // checks that the other card is gone.
        assertEquals("outfit", centre.keyword);
        waitFor(() -> centre.pageIndex == 1 && findText(centre.list, "换装模板") != null);
        assertNull(findText(centre.list, "照片跳舞模板"));
        findText(centre.filterBar, "全部").performClick();
        findText(centre.filterBar, "最新").performClick();
        assertEquals("new", centre.mode);
        waitFor(() -> centre.pageIndex == 2 && !centre.loading);

        // The no-video switch is kept in the preferences and reloads the list.
        CheckBox hide = first(centre.filterBar, CheckBox.class, v -> true);
        // The filter bar holds only one CheckBox, so the first one found is the no-video switch.
        // Checking it must update both the field and the "tpl" preferences before the reload is
        // awaited.
        hide.setChecked(true);
        assertTrue(centre.noVideo);
        assertTrue(centre.getSharedPreferences("tpl", 0).getBoolean("noVideo", false));
        waitFor(() -> !centre.loading && centre.pageIndex == 2);

        // Signed out, one's own templates ask for a sign-in; signed in, the menu shows them.
        findText(centre.head, "我的模板").performClick();
        // While signed out, the "mine" button only shows a toast. The same button opens a menu
        // dialog after signIn, and its row switches the mode to "mine".
        assertEquals("登录后查看自己的模板", ShadowToast.getTextOfLatestToast());
        signIn("alice@example.com", "alice-pass-1");
        findText(centre.head, "我的模板").performClick();
        click(ShadowDialog.getLatestDialog(), "🧩  我做的模板");
        assertEquals("mine", centre.mode);
        waitFor(() -> findText(centre.list, "旧模板") != null && findText(centre.list, "照片跳舞模板") != null);
        assertNull(findText(centre.list, "换装模板"));

        // A card opens the template's page.
        ((View) findText(centre.list, "旧模板").getParent().getParent()).performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("tplId"));
    }

    @Test
    public void aTemplateOpensWithItsDetail() throws Exception {
        TemplateDetailActivity page = open("1");
        assertEquals("照片跳舞模板", page.title.getText().toString());
        assertNotNull(findText(page.body, "上传一张全身照，马上跳起来。"));
        assertNotNull(findText(page.body, "作者备注：放一张正面全身照"));
        assertNotNull(findText(page.body, "必须换"));
        assertNotNull(findText(page.body, "人物随音乐跳街舞"));
        assertNotNull(findText(page.body, "这个模板免费用"));
        // Template 1 has a video, so the page must create its player.
        assertNotNull(page.player);

        // The author's name opens the author's works.
        findText(page.body, "@阿丽").performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), author.getComponent().getClassName());
        // The author link opens GridActivity with the author's uid in the id extra. That uid is
        // 10001, the same uid that later records the unlock.
        assertEquals("10001", author.getStringExtra("id"));
    }

    @Test
    public void aLikeChangesTheServersCount() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        TemplateDetailActivity page = open("1");
        TextView like = findText(page.body, "❤️ 0");
        like.performClick();
        waitFor(() -> "❤️ 1".equals(like.getText().toString()));
        assertTrue(like.isSelected());
        // The like is checked three ways: the label goes from 0 to 1, the view becomes selected,
        // and the server's stored likes count for template 1 is 1.
        assertEquals(1, template("1").getInt("likes"));
    }

    @Test
    public void anUnlockIsRefusedWithoutCreditsAndDoneOnceCreditsAreAdded() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        TemplateDetailActivity page = open("2");
        findText(page.body, "解锁这个模板（8 积分）").performClick();
        click(ShadowDialog.getLatestDialog(), "解锁（8 积分）");
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "积分不够") != null);
        // The refused unlock must leave the server's unlocks array empty, not only show the "积分不够"
        // dialog.
        assertEquals(0, template("2").getJSONArray("unlocks").length());

        // Adds 20 credits to uid 10001 through a test endpoint, enough for the 8-credit price. The
        // same two clicks then succeed, the unlocks array records the uid, and the page swaps the
        // unlock button for the use button.
        call("POST", "/_test/credits", new JSONObject().put("uid", "10001").put("amount", 20).toString());
        findText(page.body, "解锁这个模板（8 积分）").performClick();
        click(ShadowDialog.getLatestDialog(), "解锁（8 积分）");
        waitFor(() -> "已解锁，永久可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", template("2").getJSONArray("unlocks").getString(0));
        waitFor(() -> findText(page.body, "用这个模板做视频") != null);
    }

    @Test
    public void useOpensTheStudioWithTheTemplate() throws Exception {
        TemplateDetailActivity page = open("1");
        findText(page.body, "用这个模板做视频").performClick();
        // Signed out, the use button shows a toast and starts no activity. Signed in, it starts
        // StudioActivity with the template id in the studioTpl extra and sets needsReload on the
        // page.
        assertEquals("登录后就能用模板做视频", ShadowToast.getTextOfLatestToast());

        signIn("alice@example.com", "alice-pass-1");
        findText(page.body, "用这个模板做视频").performClick();
        Intent studio = shadowOf(page).getNextStartedActivity();
        assertEquals(StudioActivity.class.getName(), studio.getComponent().getClassName());
        assertEquals("1", studio.getStringExtra("studioTpl"));
        assertTrue(page.needsReload);
    }

    @Test
    public void commentsAreReadAndPostedAndAnEmptyOneIsNotSent() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        TemplateDetailActivity page = open("2");
        waitFor(() -> findText(page.cbox, "还没有人评论") != null);
        assertNotNull(findText(page.cbox, "评论是会员专属功能"));

        // Comments are for members only, so the wallet is funded and a monthly membership is
        // bought through the app API. Note that the amount goes as the string "30" here, while the
        // credits endpoint above takes a number. The page is not told about the purchase, so
        // loadComments is called directly and the test waits until the input is attached to cbox.
        call("POST", "/_test/wallet", new JSONObject().put("uid", "10001").put("amount", "30").toString());
        call("POST", "/app/api/membership/order", new JSONObject().put("plan", "monthly").toString());
        page.loadComments();
        waitFor(() -> page.cin != null && page.cin.getParent() == page.cbox);

        TextView send = findText(page.cbox, "发送");
        send.performClick();
        // An empty input is refused locally with a toast. Only the second click, after text is
        // set, is expected to produce "已发布" and the new comment in cbox.
        assertEquals("说点什么再发", ShadowToast.getTextOfLatestToast());
        page.cin.setText("这个模板真好用");
        send.performClick();
        waitFor(() -> "已发布".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> page.cbox != null && findText(page.cbox, "这个模板真好用") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOwnTemplateIsEditedWithAMaterialSwap() throws Exception {
        signIn("bob@example.com", "bob-pass-12");
        TemplateDetailActivity page = open("2");
        findText(page.body, "编辑模板").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑模板") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The title field is found by its current text, the template's present title, before that
        // text is replaced.
        EditText title = findEdit(root, "换装模板");
        title.setText("换装模板二代");
        // The original is hidden from unlockers, so the material needs a note telling users what to bring.
        findEditWithHint(root, "备注").setText("放一张正面照");

        // Swap the first material for a new picture.
        String before = itemToken("2", 0);
        findText(root, "换一份图片").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://test.pictures/new.jpg");
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registers the content URI so that the page's ContentResolver returns the 32×32 JPEG when
        // it reads the picked picture. receiveResult then hands that URI back as the picker's OK
        // result.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> findText(root, "已换成新的一份") != null);

        // findExact is used because "保存" also occurs inside other texts in the dialog.
        findExact(root, "保存").performClick();
        waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = template("2");
        assertEquals("换装模板二代", saved.getString("title"));
        // After the edit is saved, the server holds the new title with status "rendering", and the
        // first item keeps the note with a changed url.
        assertEquals("rendering", saved.getString("status"));
        JSONObject item = call("GET", "/app/api/tpl/2/edit", null).getJSONArray("items").getJSONObject(0);
        assertEquals("放一张正面照", item.getString("note"));
        assertFalse(before.equals(item.getString("url")));
    }

    @Test
    public void anOwnTemplateIsTakenDownAndRelisted() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        TemplateDetailActivity page = open("1");
        findText(page.body, "下架这个模板").performClick();
        click(ShadowDialog.getLatestDialog(), "下架");
        waitFor(() -> "已下架".equals(ShadowToast.getTextOfLatestToast()));
        // Taking down sets the stored status to "down" and shows the relist button. Relisting sets
        // it back to "live".
        assertEquals("down", template("1").getString("status"));
        waitFor(() -> findText(page.body, "重新上架") != null);

        findText(page.body, "重新上架").performClick();
        waitFor(() -> "已上架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("live", template("1").getString("status"));
    }

    // ------------------------------------------------------------------ helpers

    private TemplateDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetailActivity.class).putExtra("tplId", id);
        TemplateDetailActivity page = Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
        // The page is ready only when both the detail and the comment box exist. Every test
        // depends on this, because it looks for text in body and cbox.
        waitFor(() -> page.detail != null && page.cbox != null);
        return page;
    }

    private JSONObject template(String id) throws Exception {
        JSONArray all = call("GET", "/_test/state", null).getJSONArray("templates");
        // A linear scan of the whole state dump by id string. An unknown id fails the test with an
        // AssertionError instead of returning null.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        throw new AssertionError("no template " + id);
    }

    private String itemToken(String id, int index) throws Exception {
        // Reads the edit endpoint as whoever is signed in and returns the url of the item at that
        // index.
        return call("GET", "/app/api/tpl/" + id + "/edit", null).getJSONArray("items").getJSONObject(index).getString("url");
    }

    /** Clicks the dialog's view whose text is exactly text (a button, a menu row). */
    private void click(Dialog dialog, String text) {
        TextView view = findExact(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The text must match exactly, and a missing view fails with the text as the message. The
        // click goes to tapTarget of the view, not to the text view itself.
        tapTarget(view).performClick();
    }

    private static EditText findEdit(View view, String text) {
        // Matches on the field's current content, so a field can no longer be found by its old
        // text once setText has changed it.
        return first(view, EditText.class, v -> v.getText().toString().equals(text));
    }
}
