/*
 * Coroutine body that probes a content URI and returns a Pair of a Double duration in seconds and
 * a Long size in bytes. The duration comes from MediaMetadataRetriever and the size from an asset
 * file descriptor. Each step catches its own exceptions, so a failure in one still leaves the
 * other value intact.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dy.app.ContestSubmitActivity;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads a picked video's duration in seconds and its size in bytes.
 * The duration falls back to 0.0 and the size to -1 when they can't be read.
 */
public final class VideoInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContestSubmitActivity activity;
    public final Uri uri;

    public VideoInfoLoader(ContestSubmitActivity contestSubmitActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = contestSubmitActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance, and the scope argument is not kept.
        return new VideoInfoLoader(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoInfoLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Long l;
        Double duration;
        long size;
        ResultKt.throwOnFailure(obj);
        Uri uri = this.uri;
        Context context = this.activity;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            // Key 9 is METADATA_KEY_DURATION, returned as milliseconds in text. For example,
            // "12500" becomes 12.5 seconds, while a missing or non-numeric value gives 0.0.
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            if (durationText != null) {
                l = StringsKt.toLongOrNull(durationText);
            } else {
                l = null;
            }
            duration = new Double(l != null ? l.longValue() / 1000.0 : 0.0d);
        } catch (Exception ignored) {
            duration = new Double(0.0d);
        } finally {
            // Release runs in finally, so the retriever is freed whether or not reading succeeded.
            // Any exception from release itself is ignored.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        // size stays -1 if the descriptor is null or opening it throws. getLength itself can also
        // return -1 when the length is unknown.
        size = -1;
        try {
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (descriptor != null) {
                long length;
                try {
                    length = descriptor.getLength();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(descriptor, th);
                    throw th;
                }
                CloseableKt.closeFinally(descriptor, null);
                size = length;
            }
        } catch (Exception ignored) {
        }
        return new Pair(duration, new Long(size));
    }
}
