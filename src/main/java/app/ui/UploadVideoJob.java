/*
 * Coroutine body that uploads a picked video to a contest. It measures the file through an asset
 * descriptor, rejects it if that size is over maxMb, and picks a video MIME type. It wraps the Uri
 * in a VideoUploadBody that streams it with progress, posts it to the contest's upload path with
 * the encoded title, and returns what ApiClient2.requestJson yields.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;
import java.net.URLEncoder;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;

public final class UploadVideoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String contestId;
    public final Context context;
    public final String fileName;
    public final int maxMb;
    public final Function1 progressCallback;
    public final Uri uri;

    public UploadVideoJob(Context context, Uri uri, int i, String str, String str2, Function1 uploadProgress, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.maxMb = i;
        this.fileName = str;
        this.contestId = str2;
        this.progressCallback = uploadProgress;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadVideoJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadVideoJob(this.context, this.uri, this.maxMb, this.fileName, this.contestId, this.progressCallback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ContentResolver contentResolver = this.context.getContentResolver();
            // Stays -1 when the size cannot be determined
            long size = -1L;
            // Any Exception while opening the descriptor or reading its length is swallowed, so
            // the upload still proceeds and the size limit is then enforced only while streaming.
            try {
                AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(this.uri, "r");
                if (descriptor != null) {
                    long length;
                    try {
                        length = descriptor.getLength();
                    } catch (Throwable th) {
                        // The descriptor is closed on both the failure path and the success path
                        // below before its length is used.
                        CloseableKt.closeFinally(descriptor, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(descriptor, null);
                    size = length;
                }
            } catch (Exception unused) {
            }
            // The long literals make the product long, so a large maxMb cannot overflow: 100 MB
            // gives 104857600 bytes.
            long limit = this.maxMb * 1024L * 1024L;
            // An unknown size of -1 never exceeds the limit, so it reaches the streaming check
            // instead.
            if (size > limit) {
                String message = "视频超过 " + this.maxMb + "MB，压缩一下再传";
                throw new IOException(message);
            }
            String type = contentResolver.getType(this.uri);
            // A missing type, or one that does not start with video/ (case-sensitive), is replaced
            // with video/mp4.
            if (type == null || !StringsKt.startsWith(type, "video/", false)) {
                type = "video/mp4";
            }
            VideoUploadBody videoUploadBody = new VideoUploadBody(type, size, contentResolver, this.uri, limit, this.maxMb, this.progressCallback);
            // The title is URL-encoded as UTF-8 before going into the query, while contestId is
            // placed into the path as given.
            String str = "ack=1&title=" + URLEncoder.encode(this.fileName, "UTF-8");
            Request.Builder request = ApiClient2.authorizedRequest("/app/api/contest/" + this.contestId + "/upload?" + str);
            request.method("POST", videoUploadBody);
            // The value from requestJson becomes the coroutine's result.
            return ApiClient2.requestJson(request.build());
        } catch (Throwable thrown) {
            // Rethrows the size IOException and any other checked exception without declaring
            // them.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
