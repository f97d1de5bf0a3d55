package app.ui;

import android.app.Dialog;

import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;

import java.util.List;

import org.json.JSONObject;

import app.binding.PlayerControlsBinding;
import kotlin.jvm.functions.Function0;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;
/* Library copy, served by okhttp3.CertificatePinner (imports of the lambda of check):
import net.Address;
import net.CertificatePinner;
import net.Handshake;
*/
import kotlin.Pair;
import kotlin.Unit;

/**
 * A single Function0 whose action is chosen by kind. The meaning of argA, argB and argC depends on
 * that kind.
 */
public final class SwitchTask extends Lambda implements Function0 {
    public final int kind;
    public final Object argA;
    public final Object argB;
    public final Object argC;

    public SwitchTask(Object obj, Object obj2, Object obj3, int i) {
        super(0);
        this.kind = i;
        this.argA = obj;
        this.argB = obj2;
        this.argC = obj3;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.argC;
        Object obj2 = this.argB;
        Object obj3 = this.argA;
        switch (this.kind) {
            case 0:
                PlayerControlsBinding playerControlsBinding = (PlayerControlsBinding) obj3;
                // Rebinds only while the view's tag still equals this item's pid. A view since
                // rebound to another item is left alone.
                if (Checks.areEqual(playerControlsBinding.taggedView.getTag(), ((FeedItem) obj2).pid)) {
                    ((FeedAdapter2) obj).bindRecommend(playerControlsBinding, (FeedItem) obj2);
                }
                return unit;
            case 1:
                SeriesActivity seriesActivity = (SeriesActivity) obj3;
                seriesActivity.getUi().showEpisodeDialog((JSONObject) obj2, seriesActivity.selectedPid, true, new SeriesEpisodeFunction(seriesActivity, (JSONObject) obj2, (Pair) obj, 0));
                return unit;
            case 2:
                ((Dialog) obj3).dismiss();
                StudioActivity.applyPreset((StudioActivity) obj2, (StudioPreset) obj, false);
                return unit;
            /* Library copy, served by okhttp3.CertificatePinner (default: the lambda of check):
            default:
                // Any kind other than 0–2 cleans the handshake's peer certificates for the address
                // host. It returns that result instead of Unit and throws if cleaner is null.
                android.support.v4.media.session.b_2 cleaner = ((CertificatePinner) obj3).cleaner;
                Checks.checkNotNull(cleaner);
                List certificates = ((Handshake) obj2).peerCertificates();
                return cleaner.d(((Address) obj).url.host, certificates);
            */
        }
        return unit;
    }
}
