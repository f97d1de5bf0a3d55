/*
 * A no-argument callback that runs one MainActivity action chosen by the code given at
 * construction, and always returns Unit. Codes 0 to 5 jump the pager to its first page without
 * animation, open the menu, open the series screen, launch the check-in task, switch to the mine
 * view, or pause every pooled player. Any other code resumes playback and shows the controls when
 * in fullscreen.
 */
package app.ui;

import android.content.Intent;

import com.dy.app.MainActivity;
import com.dy.app.SeriesActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;
import app.binding.PlayerBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActionLambda extends Lambda implements Function0 {
    public final int action;
    public final MainActivity activity;

    public MainActionLambda(MainActivity mainActivity, int i) {
        super(0);
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                PlayerBinding playerBinding = mainActivity.binding;
                // The binding must be set before this action runs; otherwise the branch ends in a
                // throw.
                if (playerBinding == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                playerBinding.pager.setCurrentItem(0, false);
                return unit;
            case 1:
                mainActivity.openMenu();
                return unit;
            case 2:
                mainActivity.startActivity(new Intent(mainActivity, SeriesActivity.class));
                return unit;
            case 3:
                // getClass() has no effect here beyond throwing NullPointerException when
                // mainActivity is null.
                mainActivity.getClass();
                // The check-in task runs in the activity's lifecycle scope and is cancelled along
                // with it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckInTask(mainActivity, null));
                return unit;
            case 4:
                mainActivity.switchToMine(true);
                return unit;
            case 5:
                PlayerPool playerPool = mainActivity.playerPool;
                // The pool must exist before action 5 fires; otherwise the branch ends in a throw.
                if (playerPool == null) {
                    Checks.throwUninitialized("pool");
                    throw null;
                }
                playerPool.pauseAll();
                return unit;
            default:
                mainActivity.resumePlayback();
                // Controls are shown only in fullscreen, and only after playback has resumed.
                if (mainActivity.fullscreen) {
                    mainActivity.showControls();
                }
                return unit;
        }
    }
}
