/*
 * Downloads the file at sourceUrl into the local video file for fileKey as a coroutine body and
 * returns whether the finished file was moved into place. StudioSyncManager.pendingIds is shared
 * between jobs and guarded by synchronizing on the set itself: the key is added before any file
 * work and removed once the download try block ends, whether it returns or throws. Data flows
 * through ApiClient3.resolveUrl, an OkHttp call, a temporary .part file and finally a rename onto
 * the target.
 */
package app.ui;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import kotlin.io.ByteStreamsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import app.ui2.CommonUtils;

public final class DownloadFileJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context appContext;
    public final String fileKey;
    public final String sourceUrl;

    public DownloadFileJob(Context context, String fileKey, String sourceUrl, Continuation continuation) {
        super(2, continuation);
        this.appContext = context;
        this.fileKey = fileKey;
        this.sourceUrl = sourceUrl;
    }

    /**
     * Runs a fresh copy of this job bound to the given continuation; the Boolean from
     * invokeSuspend becomes the coroutine's result.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadFileJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Context context = this.appContext;
        String key = this.fileKey;
        return new DownloadFileJob(context, key, this.sourceUrl, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the shared set or any file
        // is touched.
        ResultKt.throwOnFailure(result);
        HashSet pending = StudioSyncManager.pendingIds;
        String key = this.fileKey;
        // skip when the same file is already being downloaded
        synchronized (pending) {
            // add returns false when the key is already present, so a second job for the same
            // fileKey returns false without touching any files.
            if (!pending.add(key)) {
                return Boolean.FALSE;
            }
        }
        File targetFile = StudioSyncManager.getVideoFile(this.appContext, this.fileKey);
        // download into a .part file and rename it over the target once complete
        File partFile = new File(targetFile.getPath() + ".part");
        boolean renamed = false;
        try {
            try {
                // A null URL skips the network entirely; renamed stays false and the job returns
                // false.
                String url = ApiClient3.resolveUrl(this.sourceUrl);
                if (url != null) {
                    OkHttpClient.Builder builder = ApiClient3.httpClient.newBuilder();
                    // The client is derived from the shared ApiClient3.httpClient with only the
                    // read timeout raised to 120 seconds, so the shared client itself is left
                    // unchanged.
                    builder.readTimeout(120L, TimeUnit.SECONDS);
                    OkHttpClient client = new OkHttpClient(builder);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    Request request = requestBuilder.build();
                    Response response = client.newCall(request).execute();
                    boolean downloaded = false;
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                long contentLength = responseBody.contentLength();
                                FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                                try {
                                    // Streams the body in 8192-byte chunks; on failure the output
                                    // stream is closed and the throwable is rethrown to the outer
                                    // handlers.
                                    ByteStreamsKt.copyTo(responseBody.source().inputStream(), fileOutputStream, 8192);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(fileOutputStream, null);
                                // A non-positive contentLength (an unknown length is -1) accepts
                                // any size; otherwise the sizes must match, so 5000 expected but
                                // 4096 written deletes the .part file and the job returns false.
                                if (contentLength <= 0L || partFile.length() == contentLength) {
                                    downloaded = true;
                                } else {
                                    partFile.delete();
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // The response is closed on both the failing and the normal path; an
                        // Exception then reaches the outer catch, which deletes the partial file.
                        CloseableKt.closeFinally(response, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(response, null);
                    if (downloaded) {
                        // Only a complete download is renamed, and renameTo's result becomes the
                        // return value.
                        renamed = partFile.renameTo(targetFile);
                    }
                }
            } catch (Exception e) {
                partFile.delete();
            }
        } catch (Throwable th) {
            synchronized (pending) {
                pending.remove(this.fileKey);
            }
            throw th;
        }
        synchronized (pending) {
            pending.remove(this.fileKey);
        }
        return renamed;
    }
}
