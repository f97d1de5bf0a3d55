/*
 * Dispatches clicks on MainActivity's controls by an action code fixed at construction. Each case
 * does one thing: opening another activity, switching the feed through changeFeed, signing out,
 * toggling the rotation lock, or launching a loader coroutine in the activity's lifecycle scope.
 * Several cases read shared state first: Session.prefs, StudioDialogs.notifying and currentDialog,
 * and the activity's binding, loadGeneration, feedSource, feedQuery and liveInfo. When binding or
 * prefs is not yet set, the case throws through Checks.throwUninitialized instead of acting, so
 * these listeners must only fire after the activity has set them.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dy.app.AccountActivity;
import com.dy.app.AuthActivity;
import com.dy.app.ContestActivity;
import com.dy.app.DraftsActivity;
import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;
import com.dy.app.LeaderboardActivity;
import com.dy.app.MainActivity;
import com.dy.app.PhotoActivity;
import com.dy.app.R;
import com.dy.app.SearchActivity;

import org.json.JSONObject;

import runtime.Checks;
import app.common.Session;
import androidx.lifecycle.LifecycleOwnerKt;
import app.binding.PlayerBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.core.app.NotificationManagerCompat;
import kotlin.coroutines.EmptyCoroutineContext;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 28 have their own cases. Any other value runs the default branch, the
     * past-leaderboard load.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Only the photo screen is started; MainActivity stays open underneath it.
                mainActivity.startActivity(new Intent(mainActivity, PhotoActivity.class).putExtra("screen", "square"));
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Cases 1 and 16 both call switchToMine but pass different flags, and case 16 then
                // also switches the feed to "fol".
                mainActivity.switchToMine(false);
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.openMemberIfLoggedIn();
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // The in-memory exposure state is reset first, then the stored preferences are
                // cleared, so the auth screen opens with neither copy of the session.
                ExposureTracker.reset();
                // Sign out: wipe the stored preferences and reopen the auth screen as a guest.
                SharedPreferences prefs = Session.prefs;
                // Session.prefs must be set before sign-out; a null value throws instead of
                // skipping the clear.
                if (prefs == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                prefs.edit().clear().apply();
                // The auth screen receives "guest" set to true, and MainActivity finishes only
                // after starting it.
                mainActivity.startActivity(new Intent(mainActivity, AuthActivity.class).putExtra("guest", true).addFlags(268468224));
                mainActivity.finish();
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.loginLauncher.launch("image/*");
                return;
            case 5:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Cases 5 and 6 both open the rename dialog with a null argument.
                mainActivity.showRenameDialog(null);
                return;
            case 6:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.showRenameDialog(null);
                return;
            case 7:
                Checks.checkNotNullParameter("this$0", mainActivity);
                SharedPreferences prefs2 = Session.prefs;
                if (prefs2 == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                // With no stored uid the click does nothing. Otherwise the author grid opens on
                // that uid, under a fixed title.
                String string = prefs2.getString("uid", null);
                if (string != null) {
                    Intent putExtra = new Intent(mainActivity, GridActivity.class).putExtra("mode", "author").putExtra("id", string).putExtra("title", "我的作品");
                    Checks.checkNotNullExpressionValue("putExtra(...)", putExtra);
                    mainActivity.startActivity(putExtra);
                    return;
                }
                return;
            case 8:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, FavFoldersActivity.class));
                return;
            case 9:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, DraftsActivity.class));
                return;
            case 10:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Finishes MainActivity without starting anything else.
                mainActivity.finish();
                return;
            case 11:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, PhotoActivity.class).putExtra("screen", "library"));
                return;
            case 12:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, AccountActivity.class));
                return;
            case 13:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
                return;
            case 14:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Only start when no notice is already pending or on screen.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && !StudioDialogs.notifying) {
                    Dialog dialog = StudioDialogs.currentDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        // The flag is raised before the coroutine starts, so a second tap that
                        // arrives while the notice task is pending fails the check above and
                        // starts nothing.
                        StudioDialogs.notifying = true;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoticeLoadTask(false, mainActivity, null));
                        return;
                    }
                    return;
                }
                return;
            case 15:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // When notifications are already allowed, the reminder work is scheduled directly.
                // Otherwise the permission request runs and nothing is scheduled here.
                if (NotificationManagerCompat.from(mainActivity).areNotificationsEnabled()) {
                    StudioDialogs.INSTANCE.scheduleNotifyWork(mainActivity);
                    return;
                } else {
                    mainActivity.requestNotifyPermission();
                    return;
                }
            case 16:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.switchToMine(true);
                mainActivity.changeFeed("fol", "");
                return;
            case 17:
                Checks.checkNotNullParameter("this$0", mainActivity);
                PlayerBinding playerBinding = mainActivity.binding;
                if (playerBinding != null) {
                    // The action row is hidden before loadInitialData runs.
                    playerBinding.actionRow.setVisibility(8);
                    mainActivity.loadInitialData();
                    return;
                }
                Checks.throwUninitialized("b");
                throw null;
            case 18:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.restoreOrientation();
                return;
            case 19:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // The flag is flipped first, and every later step reads the new value: orientation
                // value 14 is requested when now locked, 6 when unlocked.
                mainActivity.lockedRotation = !mainActivity.lockedRotation;
                mainActivity.setRequestedOrientation(mainActivity.lockedRotation ? 14 : 6);
                PlayerBinding playerBinding2 = mainActivity.binding;
                if (playerBinding2 != null) {
                    // After locking, the button shows ic_portrait with the unlock description;
                    // after unlocking, it shows ic_rotate_lock with the lock description.
                    playerBinding2.nextButton.setImageResource(mainActivity.lockedRotation ? R.drawable.ic_portrait : R.drawable.ic_rotate_lock);
                    PlayerBinding playerBinding3 = mainActivity.binding;
                    if (playerBinding3 != null) {
                        playerBinding3.nextButton.setContentDescription(mainActivity.lockedRotation ? "解锁旋转" : "锁定旋转");
                        mainActivity.showToast(mainActivity.lockedRotation ? "已锁定方向" : "已解除锁定");
                        mainActivity.showControls();
                        return;
                    }
                    Checks.throwUninitialized("b");
                    throw null;
                }
                Checks.throwUninitialized("b");
                throw null;
            case 20:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // Cases 20, 22, 23, 24, 25 and 28 each switch the feed by source name ("rec",
                // "latest", "fol", "long", "top" and "top"), always with an empty second argument.
                mainActivity.changeFeed("rec", "");
                return;
            case 21:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // The load generation is read before the coroutine starts and is handed to
                // WeekListLoader together with the activity. footerText is disabled just before
                // the launch.
                int i31 = mainActivity.loadGeneration;
                PlayerBinding playerBinding4 = mainActivity.binding;
                if (playerBinding4 != null) {
                    playerBinding4.footerText.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WeekListLoader(i31, mainActivity, null));
                    return;
                }
                Checks.throwUninitialized("b");
                throw null;
            case 22:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.changeFeed("latest", "");
                return;
            case 23:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.changeFeed("fol", "");
                return;
            case 24:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.changeFeed("long", "");
                return;
            case 25:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.changeFeed("top", "");
                return;
            case 26:
                Checks.checkNotNullParameter("this$0", mainActivity);
                // The comparison of two constants is false, so the board extra is always "all".
                mainActivity.startActivity(new Intent(mainActivity, LeaderboardActivity.class).putExtra("board", "all".equals("new") ? "new" : "all"));
                return;
            case 27:
                Checks.checkNotNullParameter("this$0", mainActivity);
                JSONObject jSONObject = mainActivity.liveInfo;
                // Without liveInfo the click does nothing. An absent "id" is passed on as
                // optString's empty-string result.
                if (jSONObject != null) {
                    String optString = jSONObject.optString("id");
                    Checks.checkNotNullExpressionValue("optString(...)", optString);
                    Screens.openContest(mainActivity, optString);
                    return;
                }
                return;
            case 28:
                Checks.checkNotNullParameter("this$0", mainActivity);
                mainActivity.changeFeed("top", "");
                return;
            default:
                Checks.checkNotNullParameter("this$0", mainActivity);
                String str = mainActivity.feedQuery;
                // The past-leaderboard load runs only on the "top" feed with a non-empty
                // feedQuery. For example, source "top" with query "" does nothing, and so does any
                // other source.
                if (Checks.areEqual(mainActivity.feedSource, "top")) {
                    boolean isEmpty = str.isEmpty();
                    if (!isEmpty) {
                        // The query and the current load generation go to LoadPastLeaderboardTask,
                        // and likeText is disabled before the launch.
                        int i42 = mainActivity.loadGeneration;
                        PlayerBinding playerBinding5 = mainActivity.binding;
                        if (playerBinding5 != null) {
                            playerBinding5.likeText.setEnabled(false);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPastLeaderboardTask(i42, null, mainActivity, str));
                            return;
                        }
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    return;
                }
                return;
        }
    }
}
