package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callbacks handed to pickers, chosen by kind. Kind 5: an episode was picked in the
 * series panel's episode dialog, and the player switches to it.
 */
public final class FolderNameCallback extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public FolderNameCallback(int kind, SeriesPanel seriesPanel) {
        super(1);
        this.kind = kind;
        this.owner = seriesPanel;
    }

    @Override
    public final Object invoke(Object value) {
        SeriesPanel panel = (SeriesPanel) this.owner;
        String pid = (String) value;
        // A picked episode drops any resume offset that was saved for another one.
        panel.pendingPid = "";
        panel.onEpisodeChange.invoke(pid);
        return Unit.INSTANCE;
    }
}
