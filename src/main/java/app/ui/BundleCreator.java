package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AudioAttributes;
/* Library copy, served by androidx.media3.common.Bundleable.Creator (fromBundle):
import androidx.media3.common.Bundleable;
*/
import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.HeartRating;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PercentageRating;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.StreamKey;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.ResolvingDataSource;

import kotlin.collections.MapsKt;
import runtime.Checks;
/* Library copy, served by com.google.common.base.Function (apply):
import mapping.Converter;
*/
import kotlin.text.StringsKt;
import kotlin.Pair;

/**
 * One class serving several interfaces. kind picks the conversion, and every method falls back to
 * a default for kinds it does not list.
 */
public final class BundleCreator implements ResolvingDataSource.Resolver /* Library copy, served by androidx.media3.common.Bundleable.Creator, androidx.media3.common.DebugViewProvider and com.google.common.base.Function: , Bundleable.Creator, DebugViewProvider, Converter */ {
    public final int kind;

    public BundleCreator(int i) {
        this.kind = i;
    }

    /* Library copy, served by com.google.common.base.Function (apply: media3 Label / StreamKey / SubtitleConfiguration bundle converters), androidx.media3.common.Bundleable.Creator (fromBundle) and androidx.media3.common.DebugViewProvider (getDebugPreviewSurfaceView):
    @Override
    public Object apply(Object obj) {
        // Kinds 8 and 20 decode from a Bundle, and 10, 17 and 18 encode to one. Every other kind
        // decodes a SubtitleConfiguration, so a mismatched kind fails on the cast.
        switch (this.kind) {
            case 8:
                return Label.fromBundle((Bundle) obj);
            case 10:
                return ((Label) obj).toBundle();
            case 17:
                return ((StreamKey) obj).toBundle();
            case 18:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 20:
                return StreamKey.fromBundle((Bundle) obj);
            default:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds not listed here, including those used by apply, decode as Player.PositionInfo.
        switch (this.kind) {
            case 2:
                return AdPlaybackState.fromBundle(bundle);
            case 3:
                return AdPlaybackState.AdGroup.fromBundle(bundle);
            case 4:
                return AudioAttributes.fromBundle(bundle);
            case 5:
                return ColorInfo.fromBundle(bundle);
            case 7:
                return DeviceInfo.fromBundle(bundle);
            case 9:
                return Format.fromBundle(bundle);
            case 11:
                return HeartRating.fromBundle(bundle);
            case 12:
                return MediaItem.fromBundle(bundle);
            case 13:
                return MediaItem.AdsConfiguration.fromBundle(bundle);
            case 14:
                return MediaItem.ClippingConfiguration.fromBundle(bundle);
            case 15:
                return MediaItem.DrmConfiguration.fromBundle(bundle);
            case 16:
                return MediaItem.LiveConfiguration.fromBundle(bundle);
            case 19:
                return MediaItem.LocalConfiguration.fromBundle(bundle);
            case 22:
                return MediaItem.RequestMetadata.fromBundle(bundle);
            case 23:
                return MediaItem.SubtitleConfiguration.fromBundle(bundle);
            case 24:
                return MediaMetadata.fromBundle(bundle);
            case 25:
                return PercentageRating.fromBundle(bundle);
            case 26:
                return new PlaybackException(bundle);
            case 27:
                return PlaybackParameters.fromBundle(bundle);
            case 28:
                return Player.Commands.fromBundle(bundle);
            default:
                return Player.PositionInfo.fromBundle(bundle);
        }
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return DebugViewProvider.a(i, i2);
    }
    */

    @Override
    public DataSpec resolveDataSpec(DataSpec dataSpec) {
        Checks.checkParameter("spec", dataSpec);
        SharedPreferences sharedPreferences = app.common.Session.prefs;
        // The shared preferences must be set before any data spec is resolved; otherwise this
        // throws.
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sp");
            throw null;
        }
        String string = sharedPreferences.getString("token", null);
        if (string != null && string.length() != 0) {
            String path = dataSpec.uri.getPath();
            if (path != null && StringsKt.startsWith(path, "/app/hk/", false)) {
                dataSpec = dataSpec.withAdditionalHeaders(MapsKt.mapOf(new Pair("Authorization", "Bearer ".concat(string))));
            }
        }
        return dataSpec;
    }
}
