package app.ui;

import android.app.Dialog;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Captures every argument of PhotoHelper.fillEpisodeGrid so the grid can be filled again later
 * from a callback.
 */
public final class EpisodeGridRunnable extends a1.h_2 implements Z0.a_2 {
    public final int kind;
    public final a1.k onDone;
    public final GridLayout grid;
    public final Map selected;
    public final PhotoHelper viewFactory;
    public final a1.l_2 onSelect;
    public final boolean multi;
    public final Dialog dialog;
    public final Z0.l_2 onResult;
    public final List items;
    public final TextView summary;

    public EpisodeGridRunnable(final int kind, final PhotoHelper viewFactory, final Z0.l_2 onResult, final a1.k onDone, final a1.l_2 onSelect, final Dialog dialog, final GridLayout grid, final TextView summary, final LinkedHashMap selected, final List items, final boolean multi) {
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
    public final Object a() {
        // The constructor accepts only a LinkedHashMap, so this cast always holds and selection
        // keeps insertion order.
        PhotoHelper.fillEpisodeGrid(kind, viewFactory, onResult, onDone, onSelect, dialog, grid, summary, (LinkedHashMap) selected, items, multi);
        return N0.i_2.a;
    }
}
