/*
 * Handles a pick from a list of top-feed options on MainActivity: the picked position indexes
 * items, a list of pairs, and the first value of that pair becomes the new "top" feed query.
 */
package app.ui;

import com.dy.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import a1.g_2;
import kotlin.jvm.internal.Lambda;

public final class PickLambda extends Lambda implements Function1 {
    public final int tabIndex;
    public final MainActivity activity;
    public final List items;

    public PickLambda(int tabIndex, MainActivity mainActivity, ArrayList items) {
        super(1);
        this.tabIndex = tabIndex;
        this.activity = mainActivity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument arrives boxed and is unboxed through Number. If a pick is accepted and its
        // position is outside items, get throws IndexOutOfBoundsException.
        int position = ((Number) value).intValue();
        MainActivity mainActivity = this.activity;
        // tabIndex is compared with loadGeneration, so it has to hold the generation value
        // captured when this lambda was created.
        int generation = mainActivity.loadGeneration;
        // Ignore picks from a stale load or when the feed is no longer "top"
        if (this.tabIndex == generation && g_2.a(mainActivity.feedSource, "top")) {
            mainActivity.changeFeed("top", (String) ((Pair) this.items.get(position)).getFirst());
        }
        return Unit.INSTANCE;
    }
}
