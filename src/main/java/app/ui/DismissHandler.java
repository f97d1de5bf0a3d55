/*
 * Runs cleanup when a dialog is dismissed. Kind 0 releases the ExoPlayer held in target, and any
 * other kind invokes the SeriesPanel's onNextClick callback.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.dy.app.DraftsActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        Object target = this.target;
        switch (this.kind) {

            case 0:
                Player exoPlayer = (ExoPlayer) target;
                a1.g_2.e("$player", exoPlayer);
                // After release() the player cannot play again, so it must not be reused once this
                // dialog closes.
                exoPlayer.release();
                return;
            default:
                SeriesPanel superPanel = (SeriesPanel) target;
                a1.g_2.e("this$0", superPanel);
                // This runs on every dismissal, whatever button or gesture closed the dialog.
                superPanel.onNextClick.invoke();
                return;
        }
    }
}
