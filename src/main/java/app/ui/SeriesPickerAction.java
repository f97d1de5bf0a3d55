/*
 * Deferred action for a series screen, chosen by branch: it either opens playback for an episode
 * or confirms a choice made in a picker dialog. The four Object fields hold different types in
 * each branch, so callers must pass them in the order that branch casts them.
 */
package app.ui;

import android.app.Dialog;
import com.dy.app.SeriesActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class SeriesPickerAction extends Lambda implements Function0 {
    public final int branch;
    public final Object target;
    public final Object source;
    public final Object item;
    public final Object callback;

    public SeriesPickerAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        super(0);
        branch = i;
        target = obj;
        source = obj2;
        item = obj3;
        callback = obj4;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                JSONObject jSONObject = (JSONObject) item;

                // The episode counts as current when its pid equals the first element of the Pair
                // in callback; a missing pid reads as an empty string.
                boolean isCurrent = Intrinsics.areEqual(jSONObject.optString("pid"), ((Pair) callback).getFirst());
                SeriesActivity.openPlayback((SeriesActivity) target, (JSONObject) source, jSONObject, isCurrent);
                return Unit.INSTANCE;
            default:
                // Pick the entry whose pid matches the selection.
                Iterator it = ((List) target).iterator();
                Object found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    Object next = it.next();
                    // The first entry whose pid equals the string held in the ObjectRef wins, and
                    // later duplicates are ignored.
                    if (Intrinsics.areEqual(((JSONObject) next).optString("pid"), ((Ref.ObjectRef) source).element)) {
                        found = next;
                        break;
                    }
                }
                JSONObject jSONObject2 = (JSONObject) found;

                // With no match the dialog stays open and the callback is not called.
                if (jSONObject2 != null) {
                    ((Dialog) item).dismiss();
                    ((Function1) callback).invoke(jSONObject2);
                }
                return Unit.INSTANCE;

        }

    }
}
