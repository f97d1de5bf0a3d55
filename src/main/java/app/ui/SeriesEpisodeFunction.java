package app.ui;

import com.dy.app.SeriesActivity;

import org.json.JSONObject;

/* Library copy, served by kotlinx.coroutines.internal.OnUndeliveredElementKt (bindCancellationFun; imports of its lambda):
import concurrent.ElementCallbacks;
import context.ExecutionContext;
import core.DeliveryFailure;
*/
import kotlin.Pair;
import kotlin.Unit;
/* Library copy, served by kotlinx.coroutines.internal.OnUndeliveredElementKt (bindCancellationFun; imports of its lambda):
import coroutines.BuildersKt;
*/
import kotlin.jvm.functions.Function1;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

public final class SeriesEpisodeFunction extends Lambda implements Function1 {
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;

    public SeriesEpisodeFunction(Object first, Object second, Object third, int kind) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            // Kind 0 takes an episode JSON. first is the activity, second the series data, third a
            // Pair whose first value is compared to the episode pid.
            case 0:
                JSONObject ep = (JSONObject) arg;
                Checks.checkNotNullParameter("ep", ep);
                String pid = ep.optString("pid");
                Checks.checkNotNullExpressionValue("optString(...)", pid);
                SeriesActivity seriesActivity = (SeriesActivity) this.first;
                // The new pid is stored before the rebuild, so the rebuilt list shows this episode
                // as selected.
                seriesActivity.selectedPid = pid;
                SeriesActivity.rebuildWithScroll(seriesActivity);
                SeriesActivity.openPlayback(seriesActivity, (JSONObject) this.second, ep, Checks.areEqual(ep.optString("pid"), ((Pair) this.third).getFirst()));
                return Unit.INSTANCE;
            /* Library copy, served by kotlinx.coroutines.internal.OnUndeliveredElementKt (default: the lambda of bindCancellationFun):
            default:
                // The other kind runs the callback in first with element second, catching errors.
                // Any failure goes to the exception handler of context third.
                Throwable cause = (Throwable) arg;
                DeliveryFailure failure = ElementCallbacks.invokeCatching((Function1) this.first, this.second, null);
                if (failure != null) {
                    BuildersKt.handleException((ExecutionContext) this.third, failure);
                }
                return Unit.INSTANCE;
            */
        }
        return Unit.INSTANCE;
    }
}
