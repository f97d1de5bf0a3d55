/*
 * Seek bar listener for the main player screen. While the user drags, it shows position and length
 * in the subtitle text, holds off auto-hiding the controls and sets seekLocked. On release it
 * clears the lock, seeks the current page's player to the bar position and shows the controls
 * again.
 */
package app.ui;

import android.widget.SeekBar;

import androidx.media3.common.Player;

import app.binding.PlayerBinding;
import com.dy.app.MainActivity;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public PlayerSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        a1.g_2.e("sb", sb);
        if (fromUser) {
            PlayerBinding playerBinding = this.activity.binding;
            if (playerBinding == null) {
                a1.g_2.h("b");
                throw null;
            }
            // Progress and max are milliseconds divided by 1000 before formatting, so progress
            // 83,500 and max 200,000 pass 83 and 200.
            playerBinding.subtitleText.setText(app.util.Formats.formatDuration(progress / 1000) + " / " + app.util.Formats.formatDuration(sb.getMax() / 1000));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        a1.g_2.e("sb", sb);
        MainActivity mainActivity = this.activity;
        mainActivity.seekLocked = true;
        PlayerBinding playerBinding = mainActivity.binding;
        if (playerBinding != null) {
            // Removing the pending hide task keeps the controls up while the finger is on the bar.
            playerBinding.playButton.removeCallbacks(mainActivity.hideControlsTask);
        } else {
            a1.g_2.h("b");
            throw null;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        a1.g_2.e("sb", sb);
        MainActivity mainActivity = this.activity;
        mainActivity.seekLocked = false;
        PlayerPool playerPool = mainActivity.playerPool;
        if (playerPool == null) {
            a1.g_2.h("pool");
            throw null;
        }
        Player player = playerPool.getPlayer(mainActivity.currentIndex);
        // With no player at the current index the seek is skipped, but the controls are still
        // shown.
        if (player != null) {
            player.seekTo((long) sb.getProgress());
        }
        mainActivity.showControls();
    }
}
