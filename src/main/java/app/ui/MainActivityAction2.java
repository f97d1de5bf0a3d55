/*
 * Bundles several no-argument actions on the main screen into one function reference, with kind
 * choosing which one runs on the receiver. Every case except kind 3 casts the receiver to
 * MainActivity and calls into it; kind 3 flips the shared FlagHolder.TRUE_HOLDER flag. Each case
 * returns Unit. Several kinds share an action: 2 and 9 call enterHiddenUi, and 4, 6 and 7 call
 * openMemberIfLoggedIn.
 */
package app.ui;

import androidx.media3.common.Player;

import com.dy.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.flow.MutableStateFlow;

// 按 kind 分派到接收者上的无参函数引用。
public final class MainActivityAction2 extends FunctionReferenceImpl implements Function0 {
    /**
     * Chooses the branch in invoke and is fixed at construction.
     */
    public final int kind;

    public MainActivityAction2(int arity, Object owner, Class ref, String name, String sig, int flags, int kind) {
        super(arity, owner, ref, name, sig, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object e = this.receiver;
        switch (kind) {
            case 0:
                MainActivity mainActivity0 = (MainActivity) e;
                // In fullscreen, a tap toggles playback and also shows the controls. Outside
                // fullscreen, a tap first restores the hidden main panel, and toggles playback
                // only when the panel is already visible.
                if (mainActivity0.fullscreen) {
                    mainActivity0.togglePlayPause();
                    mainActivity0.showControls();
                } else if (mainActivity0.feedAdapter.uiHidden) {
                    mainActivity0.showMainPanel();
                } else {
                    mainActivity0.togglePlayPause();
                }
                return unit;
            case 1:
                MainActivity mainActivity = (MainActivity) e;
                // Does nothing when already fullscreen, so the orientation request and
                // setFullscreen(true) run only on entry.
                if (!mainActivity.fullscreen) {
                    mainActivity.setRequestedOrientation(6);
                    mainActivity.setFullscreen(true);
                }
                return unit;
            case 2:
                MainActivity.enterHiddenUi((MainActivity) e);
                return unit;
            case 3:
                MutableStateFlow flag = FlagHolder.TRUE_HOLDER;
                // Flips the boolean held by the shared flow, so collectors of TRUE_HOLDER receive
                // the new value.
                flag.setValue(!((Boolean) flag.getValue()).booleanValue());
                return unit;
            case 4:
                MainActivity mainActivity2 = (MainActivity) e;
                mainActivity2.openMemberIfLoggedIn();
                return unit;
            case 5:
                MainActivity mainActivity3 = (MainActivity) e;
                PlayerPool playerPool = mainActivity3.playerPool;
                Player player = playerPool.getPlayer(mainActivity3.currentIndex);
                // Replays the current post from the start: the preview hint is hidden, playback
                // seeks to 0 and then resumes. Nothing happens if the pool has no player for
                // currentIndex.
                if (player != null) {
                    FeedAdapter2 adapter = mainActivity3.feedAdapter;
                    adapter.showPreviewHint(mainActivity3.currentIndex, false);
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                }
                return unit;
            case 6:
                MainActivity mainActivity4 = (MainActivity) e;
                mainActivity4.openMemberIfLoggedIn();
                return unit;
            case 7:
                MainActivity mainActivity6 = (MainActivity) e;
                mainActivity6.openMemberIfLoggedIn();
                return unit;
            case 8:
                MainActivity mainActivity5 = (MainActivity) e;
                mainActivity5.scheduleDelayedRefresh();
                return unit;
            case 9:
                MainActivity.enterHiddenUi((MainActivity) e);
                return unit;
            /* Library copy, served by androidx.activity.OnBackPressedDispatcher (kind 10, default: function references to it):
            case 10:
                d.v_2 pickLauncher = (d.v_2) e;
                pickLauncher.e();
                return unit;
            default:
                d.v_2 target = (d.v_2) e;
                target.e();
                return unit;
            */
        }
        return unit;
    }
}
