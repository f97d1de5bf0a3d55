/*
 * Resumes the series panel's playback whenever its episode dialog is dismissed.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * The series panel's episode dialog was closed: playback, paused while it was open, goes on
 * (the panel's onNextClick).
 */
public final class PanelDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final SeriesPanel owner;

    public PanelDismissListener(int kind, SeriesPanel seriesPanel) {
        this.kind = kind;
        this.owner = seriesPanel;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever closed the dialog; kind is not read.
        this.owner.onNextClick.invoke();
    }
}
