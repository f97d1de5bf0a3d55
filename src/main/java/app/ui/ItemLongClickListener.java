/*
 * Handles long presses for four kinds of item, chosen by kind, with host and payload cast to the
 * types that kind needs. Kind 0 asks whether to report a comment, kind 1 opens the menu of a
 * favourite folder, kind 2 offers to rename a grid item, and any other kind asks whether to delete
 * a group of studio items. Each dialog built here puts cancel on the positive button and the real
 * action on the negative button, whose listener is given the host and payload it needs to do the
 * work.
 */
package app.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;
import com.dy.app.StudioActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object host, payload; // $c / $f / $h / $g

    public ItemLongClickListener(Object host, int kind, Object payload) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View it) {
        Object payload = this.payload;
        Object host = this.host;
        // Returning true consumes the press so no click follows. The only false return is in kind
        // 2 when the grid is not one's own (grid.isMe is false).
        switch (kind) {
            case 0: {
                CommentSection panel = (CommentSection) host;
                a1.g_2.e("this$0", panel);
                CommentItem c = (CommentItem) payload;
                a1.g_2.e("$c", c);
                AlertBuilder b = new AlertBuilder(panel.activity);
                b.title = "举报这条评论？";
                b.setMessage(c.text);
                b.setPositiveButton("取消", null);
                b.setNegativeButton("举报", new DialogClickListener(panel, 0, c));
                b.show();
                return true;
            }
            case 1: {
                FavFoldersActivity folders = (FavFoldersActivity) host;
                a1.g_2.e("this$0", folders);
                JSONObject folder = (JSONObject) payload;
                a1.g_2.e("$f", folder);
                FavFoldersActivity.showFolderMenu(folders, folder);
                return true;
            }
            case 2: {
                GridActivity grid = (GridActivity) host;
                a1.g_2.e("this$0", grid);
                BindingViewHolder h = (BindingViewHolder) payload;
                a1.g_2.e("$h", h);
                if (!grid.isMe) return false;
                // getOrNull yields null for any position outside items, including a negative one,
                // so a holder without a bound position does nothing but still consumes the press.
                int pos = h.getBindingAdapterPosition();
                JSONObject item = (JSONObject) CollectionsKt.getOrNull(grid.items, pos);
                if (item != null) {
                    // optString returns an empty string when pid is absent, and an empty pid skips
                    // the rename dialog.
                    String owner = item.optString("pid");
                    a1.g_2.b(owner);
                    if (owner.length() != 0) {
                        EditText name = new EditText(grid);
                        name.setText(item.optString("title"));
                        name.setSelection(name.getText().length());
                        name.setSingleLine();
                        name.setHint("最多 24 字，不能带网址或 @账号");
                        // The filter caps input at 24 chars, matching the hint. The save listener
                        // receives the field, grid, pid and item.
                        name.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(24)});
                        AlertBuilder b2 = new AlertBuilder(grid);
                        b2.title = "改作品名";
                        b2.customView = name;
                        b2.setPositiveButton("取消", null);
                        b2.setNegativeButton("保存", new DialogClickHandler(name, grid, owner, item, 0));
                        b2.show();
                    }
                }
                return true;
            }
            default: {
                StudioActivity studio = (StudioActivity) host;
                a1.g_2.e("this$0", studio);
                List group = (List) payload;
                a1.g_2.e("$g", group);
                // Any running item blocks deletion. The scan stops at the first running one, and
                // an empty group passes straight through.
                boolean any = false;
                if (!group.isEmpty()) {
                    Iterator iterator = group.iterator();
                    while (iterator.hasNext()) {
                        if (((StudioItem) iterator.next()).isRunning()) {
                            any = true;
                            break;
                        }
                    }
                }
                if (any) {
                    studio.showToast("这段对话里还有在生成中的，等出片之后再删");
                    return true;
                }
                AlertBuilder b3 = new AlertBuilder(studio);
                // Title and message depend on group size: 3 items give "这段对话里的 3 条视频", while one
                // item gives "这条视频".
                b3.title = group.size() > 1 ? "删掉这段对话？" : "删掉这条视频？";
                b3.setMessage((group.size() > 1 ? "这段对话里的 " + group.size() + " 条视频" : "这条视频")
                        + "，连同手机里存的那份都会删掉，删了就找不回来了。");
                b3.setNegativeButton("删除", new DialogClickListener(studio, 5, group));
                b3.setPositiveButton("取消", null);
                b3.show();
                return true;
            }
        }
    }
}
