/*
 * A zero-argument callback bound to a SeriesActivity, where index picks the action. Index 0 loads
 * more catalog entries, 1 and 3 both go back through the back-press dispatcher, 2 loads reviews
 * and 4 opens the review dialog. Any other index returns a new PhotoHelper instead of Unit.
 */
package app.ui;

import com.dy.app.SeriesActivity;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SeriesAction extends Lambda implements Function0 {
    public final int index;
    public final SeriesActivity activity;

    public SeriesAction(SeriesActivity activity, int action) {
        super(0);
        this.index = action;
        this.activity = activity;
    }

    @Override // Z0.a_2
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        SeriesActivity activity = this.activity;
        switch (this.index) {
            case 0:
                activity.loadMoreCatalog();
                return unit;
            case 1:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return unit;
            case 2:
                SeriesActivity seriesActivity = this.activity;
                // A click while reviews are loading does nothing. requestSeq is read before launch
                // and handed to the continuation along with the series id.
                if (!seriesActivity.isReviewLoading) {
                    int callRequestSequence = seriesActivity.requestSeq;
                    JSONObject seriesJson = seriesActivity.detail;
                    // A null detail leaves seriesId null, and nothing starts. A detail without
                    // "id" gives optString's empty string, which still starts a load.
                    String seriesId = seriesJson != null ? seriesJson.optString("id") : null;
                    if (seriesId != null) {
                        seriesActivity.isReviewLoading = true;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(seriesActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeriesReviewsLoadContinuation(seriesId, seriesActivity, callRequestSequence, null));
                    }
                }
                return unit;
            case 3:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return unit;
            case 4:
                activity.showReviewDialog();
                return unit;
            default:
                // This is the only branch that does not return Unit. Callers using index 5 or
                // above receive the new PhotoHelper.
                return new PhotoHelper(activity);
        }
    }
}
