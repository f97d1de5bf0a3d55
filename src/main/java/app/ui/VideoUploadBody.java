/*
 * OkHttp request body that streams a content Uri to the network in 64 KB chunks. It enforces
 * maxSize while streaming, so the limit holds even when the length was unknown beforehand. It
 * reports percent progress through onProgress only when the value changes. contentLength returns
 * totalLength, and -1 tells OkHttp the length is unknown.
 */
package app.ui;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.ui2.CommonUtils;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okio.BufferedSink;
import kotlin.io.CloseableKt;
import okhttp3.RequestBody;
import kotlin.ranges.RangesKt;

public final class VideoUploadBody extends RequestBody {
    public final String mimeType;
    public final long totalLength;
    public final ContentResolver resolver;
    public final Uri uri;
    public final long maxSize;
    public final int maxMb;

    public VideoUploadBody(String str, long j, ContentResolver contentResolver, Uri uri, long j2, int i, Function1 function1) {
        this.mimeType = str;
        this.totalLength = j;
        this.resolver = contentResolver;
        this.uri = uri;
        this.maxSize = j2;
        this.maxMb = i;
        this.onProgress = function1;
    }

    public final Function1 onProgress;

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        InputStream inputStream = this.resolver.openInputStream(this.uri);
        if (inputStream == null) {
            // A provider that returns no stream fails the request with an IOException.
            throw new IOException("读不了这个文件，换一个试试");
        }
        Throwable failure = null;
        try {
            byte[] buffer = new byte[65536];
            long total = 0L;
            int lastPercent = -1;
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                total += (long) read;
                // The check runs before the write, so the chunk that crosses the limit is never
                // sent and the request fails with an IOException.
                if (total > this.maxSize) {
                    throw new IOException("视频超过 " + this.maxMb + "MB，压缩一下再传");
                }
                sink.write(buffer, 0, read);
                // Progress is -1 when the total length is unknown
                int percent = this.totalLength > 0L ? RangesKt.coerceIn((int) ((total * 100) / this.totalLength), 0, 100) : -1;
                // The callback fires only when the value changes, so with an unknown length it is
                // called once, with -1.
                if (percent != lastPercent) {
                    this.onProgress.invoke(Integer.valueOf(percent));
                    lastPercent = percent;
                }
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // The input stream is closed on every path, with any write failure passed along.
            CloseableKt.closeFinally(inputStream, failure);
        }
    }

    @Override
    public final long contentLength() {
        return this.totalLength;
    }

    @Override
    public final MediaType contentType() {
        // MediaType.parse yields null for a string it cannot parse, and the body is then sent
        // without a content type.
        return MediaType.parse(this.mimeType);
    }
}
