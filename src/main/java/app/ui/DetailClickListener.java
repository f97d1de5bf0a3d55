/*
 * Click handler for two SeriesPanel controls, chosen by action: 0 forwards the click to the
 * panel's onSelectClick callback, and any other value loads the series.
 */
package app.ui;

import android.view.View;

import runtime.Checks;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DetailClickListener implements View.OnClickListener {
    public final int action;
    public final SeriesPanel owner;

    public DetailClickListener(SeriesPanel seriesPanel, int i) {
        this.action = i;
        this.owner = seriesPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SeriesPanel seriesPanel = this.owner;
                Checks.checkNotNullParameter("this$0", seriesPanel);
                seriesPanel.onSelectClick.invoke();
                return;
            default:
                SeriesPanel seriesPanel2 = this.owner;
                Checks.checkNotNullParameter("this$0", seriesPanel2);
                // The SeriesLoader2 coroutine runs in the activity's lifecycle scope and is
                // started only while series is still null. Once series is set, further taps do
                // nothing.
                if (seriesPanel2.series == null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(seriesPanel2.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeriesLoader2(seriesPanel2, null));
                    return;
                }
                return;
        }
    }
}
