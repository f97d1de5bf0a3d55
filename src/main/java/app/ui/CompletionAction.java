/*
 * No-argument callback that runs one of three follow-ups on a SeriesPanel, chosen by kind:
 * finishing the panel's activity, playing the next episode, or opening the episode dialog. Every
 * branch returns Unit.
 */
package app.ui;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompletionAction extends Lambda implements Function0 {
    public final int kind;
    public final SeriesPanel owner;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.owner.activity.finish();
                return unit;
            case 1:
                this.owner.playNextEpisode();
                return unit;
            default:
                SeriesPanel seriesPanel = this.owner;
                JSONObject jSONObject = seriesPanel.series;
                // With no series loaded this branch does nothing. Otherwise onPrevClick runs
                // first, then the episode dialog opens for the series with currentPid passed in,
                // and a PanelDismissListener is attached to the dialog it returns.
                if (jSONObject != null) {
                    seriesPanel.onPrevClick.invoke();
                    String str = seriesPanel.currentPid;
                    CallbackLambda2 folderNameCallback = new CallbackLambda2(5, seriesPanel);
                    seriesPanel.viewFactory.showEpisodeDialog(jSONObject, str, false, folderNameCallback).setOnDismissListener(new PanelDismissListener(1, seriesPanel));
                }
                return unit;
        }
    }

    public CompletionAction(SeriesPanel seriesPanel, int i) {
        super(0);
        this.kind = i;
        this.owner = seriesPanel;
    }
}
