package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dy.app.ContestSubmitActivity;

/**
 * Reads a picked video's duration in seconds and its size in bytes.
 * The duration falls back to 0.0 and the size to -1 when they can't be read.
 */
public final class VideoInfoLoader extends T0.h_2 implements Z0.p_2 {
    /**
     * The activity is used both as the Context for reading metadata and as the ContentResolver
     * source.
     */
    public final ContestSubmitActivity activity;
    public final Uri uri;

    public VideoInfoLoader(ContestSubmitActivity contestSubmitActivity, Uri uri, R0.d_2 continuation) {
        super(2, continuation);
        this.activity = contestSubmitActivity;
        this.uri = uri;
    }

    @Override
    public final R0.d_2 h(Object obj, R0.d_2 continuation) {
        return new VideoInfoLoader(this.activity, this.uri, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((VideoInfoLoader) h((i1.t_2) obj, (R0.d_2) obj2)).k(N0.i_2.a);
    }

    @Override
    public final Object k(Object obj) {
        Long l;
        Double duration;
        long size;
        a.a_2.D(obj);
        Uri uri = this.uri;
        Context context = this.activity;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            // Key 9 is the duration, returned as milliseconds in text, or null when the container
            // has none.
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            if (durationText != null) {
                l = h1.l_2.H(durationText);
            } else {
                l = null;
            }
            // A null result gives 0.0 seconds; for example, 12345 ms becomes 12.345.
            duration = new Double(l != null ? l.longValue() / 1000.0 : 0.0d);
        } catch (Exception ignored) {
            // Any failure opening or reading the source gives 0.0 instead of failing the whole
            // load.
            duration = new Double(0.0d);
        } finally {
            try {
                // Release has its own try so that an error here cannot replace a duration that was
                // already computed.
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        // The size stays -1 when the resolver returns no descriptor or throws.
        size = -1;
        try {
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (descriptor != null) {
                long length;
                try {
                    // This can itself be -1 (UNKNOWN_LENGTH) when the provider reports no extent.
                    length = descriptor.getLength();
                } catch (Throwable th) {
                    z1.d_2.p(descriptor, th);
                    throw th;
                }
                z1.d_2.p(descriptor, null);
                size = length;
            }
        } catch (Exception ignored) {
        }
        // The duration comes first and the size second.
        return new N0.c_2(duration, new Long(size));
    }
}
