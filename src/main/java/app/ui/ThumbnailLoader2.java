/*
 * Coroutine body that fills in a media entry's preview data from a content Uri. The entry's key
 * picks the branch. "video" reads the duration and a scaled first frame, "audio" reads the
 * duration only when none is set yet, and any other key decodes a downsampled image. Results are
 * written straight into the shared MediaEntry. Any Exception along the way is swallowed, which
 * leaves unchanged whichever fields were not yet set.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dy.app.StudioActivity;

import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ThumbnailLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudioActivity activity;
    public final MediaEntry state;
    public final Uri uri;

    public ThumbnailLoader2(MediaEntry mediaEntry, Continuation continuation, Uri uri, StudioActivity studioActivity) {
        super(2, continuation);
        this.state = mediaEntry;
        this.activity = studioActivity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create and runs that one.
        ThumbnailLoader2 thumbnailLoader = (ThumbnailLoader2) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        thumbnailLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        StudioActivity studioActivity = this.activity;
        Uri targetUri = this.uri;
        return new ThumbnailLoader2(this.state, continuation, targetUri, studioActivity);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Bitmap bitmap;
        InputStream openInputStream;
        MediaEntry mediaEntry = this.state;
        // Rethrows if the coroutine was resumed with a failure, before any media work starts.
        ResultKt.throwOnFailure(result);
        try {
            String kind = mediaEntry.key;
            boolean isVideo = a1.g_2.a(kind, "video");
            StudioActivity studioActivity = this.activity;
            Uri targetUri = this.uri;
            if (isVideo) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(studioActivity, targetUri);
                    String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                    Long parsed;
                    // The duration metadata is in milliseconds.
                    mediaEntry.ratio = (extractMetadata == null || (parsed = StringsKt.toLongOrNull(extractMetadata)) == null) ? 0 : parsed.longValue() / 1000.0;
                    // Time 0 asks for the frame at the very start; a null frame clears the
                    // thumbnail instead of keeping an older one.
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(0);
                    if (frameAtTime != null) {
                        bitmap = StudioActivity.scaleThumbnail(studioActivity, frameAtTime);
                    } else {
                        bitmap = null;
                    }
                    mediaEntry.thumbnail = bitmap;
                } catch (Throwable th) {
                    // On failure the retriever is released before rethrowing, and an exception
                    // from release itself is dropped so the original failure is the one that
                    // propagates.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception ignored) {}
                    throw th;
                }
                mediaMetadataRetriever.release();
            } else if (a1.g_2.a(kind, "audio")) {
                // A positive value is kept, so a known audio duration is not read again; the audio
                // branch never sets a thumbnail.
                if (mediaEntry.ratio <= 0.0d) {
                    mediaEntry.ratio = StudioActivity.readDuration(studioActivity, targetUri);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of each dimension, so a 4000x3000 image comes out at about
                // 500x375, which keeps the thumbnail small in memory.
                options.inSampleSize = 8;
                openInputStream = studioActivity.getContentResolver().openInputStream(targetUri);
                if (openInputStream != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(openInputStream, null, options);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // Close the stream, attaching the failure as the cause.
                            CloseableKt.closeFinally(openInputStream, th);
                        }
                    }
                    // On the normal path the stream is closed with no pending cause.
                    CloseableKt.closeFinally(openInputStream, null);
                } else {
                    // A null stream from the resolver leaves the entry with no thumbnail.
                    bitmap = null;
                }
                mediaEntry.thumbnail = bitmap;
            }
        } catch (Exception ignored) {}
        return Unit.INSTANCE;
    }
}
