/*
 * Coroutine body that takes a video path and returns a thumbnail: the frame at 0.5 s, scaled to
 * 216 px wide. It returns null when the source or the frame cannot be read. create builds a fresh
 * instance for each run, so the path is the only state carried over.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThumbnailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;

    public ThumbnailLoader(String str, Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThumbnailLoader(this.path, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // An empty header map is passed. Any failure here jumps to the catch and leaves bitmap
            // null.
            retriever.setDataSource(this.path, new HashMap<String, String>());
            // frame at 0.5 s, scaled to 216 px wide keeping the aspect ratio
            Bitmap frameAtTime = retriever.getFrameAtTime(500000L);
            if (frameAtTime != null) {
                // Height keeps the aspect ratio. For example, a 1920x1080 frame gives 1080 * 216 /
                // 1920 = 121.5, which truncates to 121.
                int height = (int) (frameAtTime.getHeight() * 216.0F / frameAtTime.getWidth());
                // Clamped to at least 1, since createScaledBitmap rejects a zero height, which a
                // very wide frame would produce.
                bitmap = Bitmap.createScaledBitmap(frameAtTime, 216, height < 1 ? 1 : height, true);
            }
        } catch (Exception e) {
            // unreadable source: no thumbnail
        } finally {
            try {
                // Released in finally so the retriever is freed on every path, and errors from
                // release itself are swallowed.
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
}
