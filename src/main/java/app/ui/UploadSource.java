package app.ui;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Streams a picked file from its content URI. It enforces a byte limit while reading and reports
 * percentage progress.
 */
public final class UploadSource extends android.support.v4.media.session.b_2 {
    public final String mimeType;
    public final long contentLength;
    public final ContentResolver resolver;
    public final Uri uri;
    public final long maxBytes;
    public final String label;
    public final int maxMb;
    public final Z0.l_2 onProgress;

    public UploadSource(String str, long j, ContentResolver contentResolver, Uri uri, long j2, String str2, int i, Z0.l_2 function1) {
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
    public final void G(E1.p_2 sink) throws IOException {
        // openInputStream gives null when the provider cannot open the uri, and that becomes an
        // IOException with a user-facing message.
        InputStream inputStream = this.resolver.openInputStream(this.uri);
        if (inputStream == null) {
            throw new IOException("读不了这个文件，换一个试试");
        }
        String str = this.label;
        int i = this.maxMb;
        Z0.l_2 function1 = this.onProgress;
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
                // The limit is checked against bytes actually read, not contentLength, and the
                // throw comes before the chunk is written.
                if (total > this.maxBytes) {
                    throw new IOException(str + "超过 " + i + "MB，先剪短一点再传");
                }
                sink.h(bArr, 0, read);
                long length = this.contentLength;
                // -1 when the total size is unknown
                int percent;
                if (length > 0) {
                    // total * 100 stays in long so large files do not overflow before dividing.
                    // For example, 3,000,000 of 12,000,000 bytes gives 25.
                    percent = app.ui2.A_2.t((int) ((total * 100) / length), 0, 100);
                } else {
                    percent = -1;
                }
                // Progress is reported only when the value changes. With an unknown length, -1 is
                // sent once.
                if (percent != lastPercent) {
                    function1.invoke(Integer.valueOf(percent));
                    lastPercent = percent;
                }
            }
        } catch (Throwable outerCompletion) {
            try {
                throw outerCompletion;
            } finally {
                z1.d_2.p(inputStream, outerCompletion);
            }
        }
        z1.d_2.p(inputStream, null);
    }

    @Override
    public final long g() {
        // Can be zero or negative when the size is unknown, which G treats as no percentage.
        return this.contentLength;
    }

    @Override
    public final r1.n_2 h() {
        Pattern pattern = r1.n_2.c;
        return z1.l_2.o(this.mimeType);
    }
}
