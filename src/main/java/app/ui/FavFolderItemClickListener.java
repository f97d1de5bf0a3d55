/*
 * Click handler for one favourite-folder row: mode 0 opens GridActivity in "favf" mode for that
 * folder, passing its fid as the id and its name as the title, and any other mode shows the
 * folder's menu.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;

import org.json.JSONObject;

public final class FavFolderItemClickListener implements View.OnClickListener {
    public final int mode;
    public final FavFoldersActivity activity;
    public final JSONObject folder;

    public FavFolderItemClickListener(final FavFoldersActivity activity, final JSONObject folder, final int n) {
        this.mode = n;
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public final void onClick(final View view) {
        final JSONObject folder = this.folder;
        final FavFoldersActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // optString yields an empty string for a missing key, so a folder without fid or
                // name still opens the grid, with empty extras.
                final String fid = folder.optString("fid");
                final String name = folder.optString("name");
                final Intent intent = new Intent(activity, GridActivity.class).putExtra("mode", "favf").putExtra("id", fid)
                        .putExtra("title", name);
                activity.startActivity(intent);
            }
            break;
            default: {
                FavFoldersActivity.showFolderMenu(activity, folder);
            }
            break;
        }
    }
}
