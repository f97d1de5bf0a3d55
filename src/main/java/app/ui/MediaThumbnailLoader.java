/*
 * Fills in a picked media entry from its content Uri. For video it reads a length and the first
 * frame, for audio a length, and for anything else a downsampled bitmap if no thumbnail is set
 * yet. Entry info is then loaded when subtitle is still null. The body runs straight through
 * without suspending, and any Exception is swallowed, so fields written before a failure keep
 * their values and later steps are skipped.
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

public final class MediaThumbnailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaEntry entry;
    public final StudioActivity activity;
    public final Uri uri;

    public MediaThumbnailLoader(MediaEntry entry, Continuation continuation, Uri uri,
                                StudioActivity activity) {
        super(2, continuation);
        this.entry = entry;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy through create, runs invokeSuspend on it directly and returns
        // Unit.
        MediaThumbnailLoader loader = (MediaThumbnailLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MediaThumbnailLoader(entry, continuation, uri, activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MediaEntry entry = this.entry;
        ResultKt.throwOnFailure(obj);
        try {
            if (a1.g_2.a(entry.key, "video")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(activity, uri);
                    String duration = retriever.extractMetadata(9);
                    Long parsed;
                    long millis;
                    // A missing or non-numeric value gives 0 and so a ratio of 0.0; "12345" gives
                    // 12.345.
                    if (duration != null && (parsed = StringsKt.toLongOrNull(duration)) != null) {
                        millis = parsed;
                    } else {
                        millis = 0L;
                    }
                    entry.ratio = millis / 1000.0;
                    // The frame is taken at time 0, and a null frame leaves thumbnail null.
                    Bitmap frame = retriever.getFrameAtTime(0L);
                    entry.thumbnail = frame != null ? StudioActivity.scaleThumbnail(activity, frame) : null;
                } finally {
                    try {
                        // Release runs after success and after failure, and its own errors are
                        // ignored so they do not replace an exception already in flight.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            } else if (a1.g_2.a(entry.key, "audio")) {
                entry.ratio = StudioActivity.readDuration(activity, uri);
            } else if (entry.thumbnail == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes at one eighth of the width and height, which is one
                // sixty-fourth of the pixels.
                options.inSampleSize = 8;
                // openInputStream can return null, and then thumbnail is set to null.
                InputStream stream = activity.getContentResolver().openInputStream(uri);
                Bitmap bitmap = null;
                if (stream != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    } catch (Throwable t) {
                        // closeFinally closes the stream on both paths; on failure, a close error
                        // is added as suppressed to the decode error.
                        CloseableKt.closeFinally(stream, t);
                        throw t;
                    }
                    CloseableKt.closeFinally(stream, null);
                }
                entry.thumbnail = bitmap;
            }

            if (entry.subtitle == null)
                StudioActivity.loadEntryInfo(activity, entry);
        } catch (Exception ignored) {
        }

        return Unit.INSTANCE;
    }
}
