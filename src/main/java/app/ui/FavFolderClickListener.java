/*
 * Click handler for the folder list screen: mode 0 closes the activity, and any other mode starts
 * creating a new folder.
 */
package app.ui;

import android.view.View;

import com.dy.app.FavFoldersActivity;

public final class FavFolderClickListener implements View.OnClickListener {
    public final int mode;
    public final FavFoldersActivity activity;

    public FavFolderClickListener(final FavFoldersActivity activity, final int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final FavFoldersActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.finish();
            }
            break;
            default: {
                // A positive limit caps how many folders may exist.
                if (activity.maxFolders > 0) {
                    final int size = activity.folders.size();
                    final int max = activity.maxFolders;
                    // With maxFolders 10, a size of 10 or more shows the toast and returns before
                    // any dialog opens; a limit of 0 or less skips this check entirely.
                    if (size >= max) {
                        activity.showToast("最多 " + max + " 个收藏夹");
                        return;
                    }
                }
                // The name dialog starts with an empty name, and the entered result goes to a
                // CallbackLambda2 of kind 3 bound to this activity.
                activity.showNameDialog("新建收藏夹", "", new CallbackLambda2(3, activity));
            }
            break;
        }
    }
}
