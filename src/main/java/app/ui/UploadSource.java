/*
 * Streams a file behind a content URI as an OkHttp request body, enforcing a byte limit and
 * reporting progress while it copies. writeTo opens the URI afresh on each call, copies 64 KiB
 * chunks into the sink, and calls onProgress whenever the whole-number percentage changes.
 * contentLength and contentType return values given at construction.
 */
package app.ui;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class UploadSource extends RequestBody {
    public final String mimeType;
    public final long contentLength;
    public final ContentResolver resolver;
    public final Uri uri;
    public final long maxBytes;
    public final String label;
    public final int maxMb;
    public final Function1 onProgress;

    public UploadSource(String str, long j, ContentResolver contentResolver, Uri uri, long j2, String str2, int i, Function1 function1) {
        this.mimeType = str;
        this.contentLength = j;
        this.resolver = contentResolver;
        this.uri = uri;
        this.maxBytes = j2;
        this.label = str2;
        this.maxMb = i;
        this.onProgress = function1;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        InputStream inputStream = this.resolver.openInputStream(this.uri);
        if (inputStream == null) {
            // openInputStream can return null, which becomes an IOException telling the user the
            // file cannot be read.
            throw new IOException("读不了这个文件，换一个试试");
        }
        String str = this.label;
        int i = this.maxMb;
        Function1 function1 = this.onProgress;
        try {
            byte[] bArr = new byte[65536];
            int lastPercent = -1;
            long total = 0;
            while (true) {
                int read = inputStream.read(bArr);
                if (read < 0) {
                    break;
                }
                total += read;
                // The limit is checked before the chunk is written, so the sink never gets bytes
                // past maxBytes; the message names label and maxMb.
                if (total > this.maxBytes) {
                    throw new IOException(str + "超过 " + i + "MB，先剪短一点再传");
                }
                sink.write(bArr, 0, read);
                long length = this.contentLength;
                // -1 when the total size is unknown
                int percent;
                if (length > 0) {
                    // With contentLength 200000, reads of 65536, 65536, 65536 and 3392 bytes
                    // report 32, 65, 98 and 100; coerceIn holds the value at 100 if more bytes
                    // arrive than declared.
                    percent = RangesKt.coerceIn((int) ((total * 100) / length), 0, 100);
                } else {
                    percent = -1;
                }
                // Only changes are reported, so an unknown length sends -1 just once.
                if (percent != lastPercent) {
                    function1.invoke(Integer.valueOf(percent));
                    lastPercent = percent;
                }
            }
        } catch (Throwable outerCompletion) {
            try {
                throw outerCompletion;
            } finally {
                // On failure the stream is closed with the thrown error as cause; the success path
                // closes it below.
                CloseableKt.closeFinally(inputStream, outerCompletion);
            }
        }
        CloseableKt.closeFinally(inputStream, null);
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType contentType() {
        // MediaType.get throws for a malformed type string.
        return MediaType.get(this.mimeType);
    }
}
