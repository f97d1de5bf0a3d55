/*
 * Robolectric tests that drive the favourite-folders and drafts screens through their views and
 * dialogs, then check the result on the server through user(...) and /_test/state. Folder tests
 * lay the list out at phone size so rows exist as view holders, and find a row by the folder's
 * index in the activity's folders list. Draft tests wait for the screen's loading flag to clear.
 * Every test signs in first and depends on the per-test server reset, so user 10001 always starts
 * with one folder and one draft.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourite folders and drafts. */
@RunWith(RobolectricTestRunner.class)
public class FoldersAndDraftsTest extends ScreenTest {

    /**
     * Waits for the folders to load, then lays out the list; row() needs view holders, and an
     * unlaid RecyclerView has none.
     */
    static FavFoldersActivity openFolders() {
        FavFoldersActivity a = open(FavFoldersActivity.class);
        waitFor(() -> !a.folders.isEmpty());
        RecyclerViewLayout.layout((androidx.recyclerview.widget.RecyclerView) a.binding.extraIds);
        return a;
    }

    /** The list row of the folder called name. */
    static View row(FavFoldersActivity a, String name) {
        // The index in folders is used as the adapter position. This only works after openFolders'
        // layout, otherwise findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < a.folders.size(); i++) {
            if (a.folders.get(i).optString("name").equals(name)) {
                return ((androidx.recyclerview.widget.RecyclerView) a.binding.extraIds).findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    static JSONObject folderNamed(String name) throws Exception {
        // Reads the server's own record for user 10001, the account these folder tests sign in to,
        // so the check is on what was stored and not on the screen.
        JSONArray folders = user("10001").getJSONArray("folders");
        for (int i = 0; i < folders.length(); i++) if (folders.getJSONObject(i).getString("name").equals(name)) return folders.getJSONObject(i);
        return null;
    }

    static EditText dialogInput() {
        // Takes the first EditText of whatever window dialog() returns, so the dialog just opened
        // must have exactly one input.
        return first(dialog().getWindow().getDecorView(), EditText.class, v -> true);
    }

    /** Lays a list out at phone size, so its rows exist as views. */
    static final class RecyclerViewLayout {
        static void layout(androidx.recyclerview.widget.RecyclerView list) {
            // EXACTLY specs force a 1080×1920 size whatever the list's layout params say; layout
            // then places it so that visible rows are bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }

    @Test
    public void j65ListsTheFoldersAndOpensOne() throws Exception {
        String token = signInAlice();
        // The second folder is created through the API before the screen opens, so the list should
        // hold the seeded folder plus this one.
        call("POST", "/app/api/fav/folder", new JSONObject().put("name", "旅行"), token);
        FavFoldersActivity a = openFolders();
        assertEquals(2, a.folders.size());
        assertEquals(2, a.adapter.getItemCount());
        assertNotNull(findExact(row(a, "旅行"), "旅行"));
        // A tap should start GridActivity in favf mode, with the folder's fid as stored on the
        // server passed as id.
        row(a, "旅行").performClick();
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("favf", grid.getStringExtra("mode"));
        assertEquals(folderNamed("旅行").getString("fid"), grid.getStringExtra("id"));
    }

    @Test
    public void j66CreatesAFolder() throws Exception {
        signInAlice();
        FavFoldersActivity a = openFolders();
        tap(content(a), "＋ 新建");
        // A name made only of spaces must be refused without a new folder. settle then confirms
        // the server still has just the seeded one.
        dialogInput().setText("   ");
        tapDialog("确定");
        settle();
        assertEquals(1, user("10001").getJSONArray("folders").length());

        tap(content(a), "＋ 新建");
        dialogInput().setText("美食");
        tapDialog("确定");
        waitFor(() -> a.folders.size() == 2);
        assertNotNull(folderNamed("美食"));

        // Setting the limit to the current count of two makes the next tap show the limit toast.
        a.maxFolders = 2;
        tap(content(a), "＋ 新建");
        assertEquals("最多 2 个收藏夹", toast());
    }

    @Test
    public void j67RenamesAFolder() throws Exception {
        String token = signInAlice();
        call("POST", "/app/api/fav/folder", new JSONObject().put("name", "旅行"), token);
        FavFoldersActivity a = openFolders();
        // A long press opens the item menu; the rename dialog's field should start out holding the
        // current name.
        row(a, "旅行").performLongClick();
        tapItem("重命名");
        EditText input = dialogInput();
        assertEquals("旅行", input.getText().toString());
        input.setText("出行");
        tapDialog("确定");
        // Both the refreshed list on screen and the server record must carry the new name.
        waitFor(() -> {
            for (JSONObject f : a.folders) if (f.optString("name").equals("出行")) return true;
            return false;
        });
        assertNotNull(folderNamed("出行"));
    }

    @Test
    public void j68DeletesAFolder() throws Exception {
        String token = signInAlice();
        call("POST", "/app/api/fav/folder", new JSONObject().put("name", "旅行"), token);
        FavFoldersActivity a = openFolders();
        row(a, "旅行").performLongClick();
        tapItem("删除");
        // The confirm dialog quotes the folder's name; deleting it should leave only the seeded
        // folder, both on screen and on the server.
        assertNotNull(findExact(dialog().getWindow().getDecorView(), "删除「旅行」？"));
        tapDialog("删除");
        waitFor(() -> a.folders.size() == 1);
        assertEquals(1, user("10001").getJSONArray("folders").length());
    }

    static DraftsActivity openDrafts() {
        DraftsActivity a = open(DraftsActivity.class);
        // Waits on the loading flag rather than on a non-empty list, so a screen with no drafts
        // can also be opened.
        waitFor(() -> !a.loading);
        return a;
    }

    static int draftsOf(String uid) throws Exception {
        // /_test/state holds every user's drafts, so they are counted by uid; a /_test/ path is
        // sent without a token.
        JSONArray drafts = call("GET", "/_test/state", null, null).getJSONArray("drafts");
        int n = 0;
        for (int i = 0; i < drafts.length(); i++) if (drafts.getJSONObject(i).getString("uid").equals(uid)) n++;
        return n;
    }

    @Test
    public void j69ListsTheDrafts() throws Exception {
        signInAlice();
        DraftsActivity a = openDrafts();
        // The reset state gives user 10001 a single draft with id d1; its row shows the title with
        // the 草稿： prefix.
        assertEquals(1, a.drafts.size());
        assertEquals("d1", a.drafts.get(0).optString("id"));
        assertNotNull(findExact(a.list, "草稿：海风"));
        assertEquals(24, a.maxTitleLength);
        assertEquals(View.GONE, a.emptyText.getVisibility());
    }

    @Test
    public void j70PreviewsADraft() throws Exception {
        signInAlice();
        DraftsActivity a = openDrafts();
        tap(a.list, "预览");
        Dialog preview = dialog();
        assertTrue(preview.isShowing());
        int flags = preview.getWindow().getAttributes().flags;
        // Masking the flags checks that FLAG_SECURE is set, whatever other window flags are
        // present.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags & WindowManager.LayoutParams.FLAG_SECURE);
        preview.dismiss();
    }

    @Test
    public void j71RenamesADraft() throws Exception {
        signInAlice();
        DraftsActivity a = openDrafts();
        tap(a.list, "改名");
        dialogInput().setText(" ");
        // A title of a single space must be refused with a toast. The second try waits for the
        // success toast and the redrawn row, then reads the stored title back.
        tapDialog("保存");
        assertEquals("作品名称不能为空", toast());

        tap(a.list, "改名");
        dialogInput().setText("海风的草稿");
        tapDialog("保存");
        waitForToast("已改名");
        waitFor(() -> findExact(a.list, "海风的草稿") != null);
        assertEquals("海风的草稿", call("GET", "/_test/state", null, null).getJSONArray("drafts").getJSONObject(0).getString("title"));
    }

    @Test
    public void j72DeletesADraft() throws Exception {
        signInAlice();
        DraftsActivity a = openDrafts();
        tap(a.list, "删除");
        tapDialog("删除草稿");
        waitForToast("草稿已删除");
        // The server's count is checked first; the screen must then show its empty text once its
        // own list is empty.
        assertEquals(0, draftsOf("10001"));
        waitFor(() -> a.drafts.isEmpty() && a.emptyText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void j73PublishesADraftAfterAskingForANickname() throws Exception {
        // Carol has no community nickname yet; her finished job is kept as a draft first.
        String token = signIn("carol@example.com", "carol-pass-1");
        // Turns job j3 into a draft through the API as user 10004, before the drafts screen opens.
        call("POST", "/app/api/studio/job/j3/draft", new JSONObject(), token);
        DraftsActivity a = openDrafts();
        assertEquals(1, a.drafts.size());
        tap(a.list, "发布");
        tapDialog("发布");
        // Publishing without a nickname should first open the nickname prompt; confirming it
        // should let the publish go through.
        waitForDialog("先起一个社区昵称");
        dialogInput().setText("卡萝");
        tapDialog("确定");
        // Either toast passes, whether the post is published at once or held for review.
        waitFor(() -> "已发布到社区".equals(toast()) || "已提交，管理员审核通过后上架".equals(toast()));
        assertEquals("卡萝", user("10004").getString("nick"));
        assertEquals(0, draftsOf("10004"));
        // The third job in server state must now carry a non-empty pid.
        assertFalse(call("GET", "/_test/state", null, null).getJSONArray("jobs").getJSONObject(2).getString("pid").isEmpty());
    }
}
