/*
 * Serves three MainActivity callbacks with one class, with mode choosing the behaviour.
 * onActivityResult handles the permission answer in mode 0 and takes any other mode as the avatar
 * picker. onApplyWindowInsets ignores mode: it pads the tabs, the navigation and the series panel
 * at once, then posts the layout of the pages' own controls to run later on the root layout.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import app.binding.PlayerBinding;

import com.dy.app.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * MainActivity's result and insets callbacks, chosen by mode: 0 the answer to the notification
 * permission request, 1 the picture chosen for the avatar, 2 the window insets of the screen.
 */
public final class MainActivityListener implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final int mode;

    public MainActivityListener(MainActivity mainActivity, int mode) {
        this.activity = mainActivity;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Object result) {
        MainActivity activity = this.activity;
        // Any mode other than 0 falls into the avatar branch; the result is a Boolean for the
        // permission and a Uri for the picker.
        switch (this.mode) {
            case 0:
                // Granted: the periodic check of notifications starts. Either way the panel's line
                // shows the new state.
                if (Boolean.TRUE.equals(result)) {
                    StudioDialogs.INSTANCE.scheduleNotifyWork(activity);
                }
                // Runs whether or not the permission was granted.
                activity.updateNotifyText();
                return;
            default:
                // Nothing chosen leaves the avatar as it is.
                if (result instanceof Uri) {
                    // The avatar is set by SetAvatarFromUriJob in the activity's lifecycle scope,
                    // so the work ends with the activity.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new SetAvatarFromUriJob(activity, (Uri) result));
                }
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        MainActivity activity = this.activity;
        // Only the system bars are read, so the keyboard's inset does not change these paddings.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        PlayerBinding b = activity.binding;
        // The video runs under the system bars. The tabs keep clear of the status bar, and the
        // bottom navigation of the gesture bar.
        View tabs = b.tabScroll;
        // Each pass sets the padding outright rather than adding to it, so repeated inset passes
        // do not stack; only the top changes here.
        tabs.setPadding(tabs.getPaddingLeft(), bars.top, tabs.getPaddingRight(), tabs.getPaddingBottom());
        View nav = (View) b.navBinding.navBar;
        nav.setPadding(nav.getPaddingLeft(), nav.getPaddingTop(), nav.getPaddingRight(), bars.bottom);
        // Null while there is no series panel, in which case only the tabs and the navigation are
        // padded.
        SeriesPanel seriesPanel = activity.seriesController;
        if (seriesPanel != null) {
            View root = seriesPanel.root;
            root.setPadding(root.getPaddingLeft(), bars.top, root.getPaddingRight(), root.getPaddingBottom());
        }
        // The pages' own controls are laid out above the navigation once it has its height.
        b.rootLayout.post(new DispatchRunnable2(activity, bars, new MainActivityAction(activity, 0), 0));
        // The insets are returned as they came, without consuming any.
        return insets;
    }
}
