/*
 * Zero-argument lambda that captures everything needed to rebuild an episode grid and, when
 * invoked, hands all of it to PhotoHelper.fillEpisodeGrid, then returns Unit. It holds no logic of
 * its own, so the grid it produces depends on the captured map, list and flags as they stand at
 * invoke time.
 */
package app.ui;

import android.app.Dialog;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class EpisodeGridRunnable extends Lambda implements Function0 {
    public final int kind;
    /**
     * Ref holders are shared by reference, so values written into them during a fill are seen by
     * every other holder of the same Ref.
     */
    public final Ref.IntRef onDone;
    public final GridLayout grid;
    public final Map selected;
    public final PhotoHelper viewFactory;
    public final Ref.ObjectRef onSelect;
    public final boolean multi;
    public final Dialog dialog;
    public final Function1 onResult;
    public final List items;
    public final TextView summary;

    public EpisodeGridRunnable(final int kind, final PhotoHelper viewFactory, final Function1 onResult, final Ref.IntRef onDone, final Ref.ObjectRef onSelect, final Dialog dialog, final GridLayout grid, final TextView summary, final LinkedHashMap selected, final List items, final boolean multi) {
        super(0);
        this.kind = kind;
        this.onDone = onDone;
        this.grid = grid;
        this.selected = selected;
        this.viewFactory = viewFactory;
        this.onSelect = onSelect;
        this.multi = multi;
        this.dialog = dialog;
        this.onResult = onResult;
        this.items = items;
        this.summary = summary;
    }

    @Override
    public final Object invoke() {
        // The cast always holds, because the constructor accepts only a LinkedHashMap for this
        // field.
        PhotoHelper.fillEpisodeGrid(kind, viewFactory, onResult, onDone, onSelect, dialog, grid, summary, (LinkedHashMap) selected, items, multi);
        return Unit.INSTANCE;
    }
}
