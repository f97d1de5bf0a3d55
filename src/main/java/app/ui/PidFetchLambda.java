/*
 * Zero-argument callback that acts on a JSON result in one of two ways fixed at construction. With
 * hasPid, it writes the JSON's pid into the shared pidRef, then calls fillEpisodeGrid and
 * updatePlayingLabel, which both receive pidRef and so see the new value. Without it, it dismisses
 * the dialog and hands the JSON to onResult. It always returns Unit.
 */
package app.ui;

import android.app.Dialog;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import runtime.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * With hasPid set, stores the JSON's pid and refreshes the episode grid and label;
 * otherwise dismisses the dialog and passes the JSON to onResult.
 */
public final class PidFetchLambda extends Lambda implements Function0 {
    public final boolean hasPid;
    public final ObjectRef pidRef;
    public final JSONObject json;
    /**
     * Shared counter holder: its current element and the holder itself are both passed to
     * fillEpisodeGrid.
     */
    public final IntRef countRef;
    public final Dialog dialog;
    public final Function1 onResult;
    public final GridLayout grid;
    public final Map cache;
    public final PhotoHelper helper;
    public final List items;
    public final TextView label;

    public PidFetchLambda(boolean hasPid, ObjectRef pidRef, JSONObject json, IntRef countRef, Dialog dialog,
            Function1 onResult, GridLayout grid, LinkedHashMap cache, PhotoHelper helper, List items,
            TextView label) {
        super(0);
        this.hasPid = hasPid;
        this.pidRef = pidRef;
        this.json = json;
        this.countRef = countRef;
        this.dialog = dialog;
        this.onResult = onResult;
        this.grid = grid;
        this.cache = cache;
        this.helper = helper;
        this.items = items;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        if (hasPid) {
            // optString gives "" for a missing key, so pidRef is set to "" rather than null.
            String optString = json.optString("pid");
            Checks.checkExpression("optString(...)", optString);
            pidRef.element = optString;
            // The grid is filled before the label is updated, and cache is cast back to the
            // LinkedHashMap the constructor required.
            PhotoHelper.fillEpisodeGrid(countRef.element, helper, onResult, countRef, pidRef, dialog, grid, label, (LinkedHashMap) cache, items, hasPid);
            PhotoHelper.updatePlayingLabel(items, label, pidRef);
        } else {
            // The dialog is dismissed before onResult runs.
            dialog.dismiss();
            onResult.invoke(json);
        }

        return Unit.INSTANCE;
    }
}
