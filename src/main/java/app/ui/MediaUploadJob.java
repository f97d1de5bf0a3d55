/*
 * Runs as a coroutine body that prepares one user-picked media file, posts it to the studio upload
 * endpoint and returns the parsed JSON reply. Video and audio are checked against maxSizeMb, given
 * a MIME type and wrapped in UploadSource together with the progress callback. Images are decoded
 * with down-sampling, scaled to a long side of at most 2048, turned upright from EXIF and
 * re-encoded as JPEG in memory. The callback gets -1 when image work starts and 100 after the
 * reply. Any failure leaves invokeSuspend as the original exception.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 工坊上传素材：图片缩到长边 2048、按 EXIF 转正后压成 JPEG；视频 / 音频先查大小和类型，最后一起 POST 到服务端。
 */
public final class MediaUploadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String mediaType;
    public final Context context;
    public final Uri uri;
    /**
     * Limit in megabytes. It is compared in bytes as maxSizeMb * 1024 * 1024, computed in long so
     * that large limits cannot overflow int.
     */
    public final int maxSizeMb;
    /**
     * Receives integer progress values. On the image path it gets -1 before decoding, and on every
     * path it gets 100 after success. For video and audio it is also handed to UploadSource.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public MediaUploadJob(String mediaType, Context context, Uri uri, int maxSizeMb,
                          kotlin.jvm.functions.Function1 callback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.mediaType = mediaType;
        this.context = context;
        this.uri = uri;
        this.maxSizeMb = maxSizeMb;
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            RequestBody body;
            // A failed resume value is rethrown here, before any file is opened.
            kotlin.ResultKt.throwOnFailure(obj);
            if (a1.g_2.a(this.mediaType, "video") || a1.g_2.a(this.mediaType, "audio")) {
                ContentResolver resolver = this.context.getContentResolver();
                boolean isAudio = a1.g_2.a(this.mediaType, "audio");
                String label = isAudio ? "音频" : "视频";
                // -1 stands for an unknown size. It stays -1 when the provider returns no
                // descriptor or opening fails, and getLength can report it too. With a
                // non-negative limit, -1 never exceeds the cap, so an unknown size is not rejected
                // here.
                long size = -1;
                try {
                    AssetFileDescriptor sizeFd = resolver.openAssetFileDescriptor(this.uri, "r");
                    if (sizeFd != null) {
                        long length;
                        try {
                            length = sizeFd.getLength();
                        } catch (Throwable e) {
                            // closeFinally closes the descriptor while keeping the original
                            // exception, in the same way as Kotlin's use block.
                            kotlin.io.CloseableKt.closeFinally(sizeFd, e);
                            throw e;
                        }
                        kotlin.io.CloseableKt.closeFinally(sizeFd, null);
                        size = length;
                    }
                }
                catch (Exception unused) {
                    size = -1;
                }
                // Example: with maxSizeMb 50 the cap is 52,428,800 bytes, so a 60 MB clip fails
                // with this IOException before any upload starts.
                if (size > this.maxSizeMb * 1024L * 1024L) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append(label);
                    errMsg.append("超过 ");
                    errMsg.append(this.maxSizeMb);
                    errMsg.append("MB，先剪短一点再传（只会用到开头几秒）");
                    throw new IOException(errMsg.toString());
                }
                String fallback;
                // Audio keeps the provider's type only if it starts with "audio/", otherwise it
                // falls back to a generic binary type. Video uses video/mp4 both when the type is
                // missing and when it is not a video type. For example, audio reported as
                // application/ogg is sent as application/octet-stream.
                if (a1.g_2.a(this.mediaType, "audio")) {
                    String mime = resolver.getType(this.uri);
                    if (mime == null) {
                        mime = "";
                    }
                    fallback = kotlin.text.StringsKt.startsWith(mime, "audio/", false) ? mime : "application/octet-stream";
                }
                else {
                    String mime = resolver.getType(this.uri);
                    if (mime == null) {
                        mime = "video/mp4";
                    }
                    fallback = kotlin.text.StringsKt.startsWith(mime, "video/", false) ? mime : "video/mp4";
                }
                kotlin.jvm.functions.Function1 progressCb = this.callback;
                Uri fileUri = this.uri;
                int limit = this.maxSizeMb;
                body = new UploadSource(fallback, size, resolver, fileUri, limit * 1024L * 1024L, label, limit, progressCb);
            }
            else {
                // For images the callback is told -1 before any stream is opened.
                this.callback.invoke(-1);
                ContentResolver resolver = this.context.getContentResolver();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This first pass reads only the dimensions, so a full bitmap is not allocated
                // just to choose the sample size. A null stream leaves outWidth and outHeight at
                // 0, which fails the check below.
                bounds.inJustDecodeBounds = true;
                InputStream boundsIn = resolver.openInputStream(this.uri);
                if (boundsIn != null) {
                    try {
                        BitmapFactory.decodeStream(boundsIn, null, bounds);
                    } catch (Throwable e) {
                        kotlin.io.CloseableKt.closeFinally(boundsIn, e);
                        throw e;
                    }
                    kotlin.io.CloseableKt.closeFinally(boundsIn, null);
                }
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IOException("这张图读不出来，换成 JPG / PNG 试试");
                }
                // 取样倍数翻倍，直到再翻一次长边就不足 2048
                int sample = 1;
                // The loop only yields powers of two. Example: for a 9000-pixel long side, 9000/2
                // = 4500 gives sample 2 and 9000/4 = 2250 gives sample 4. 9000/8 = 1125 then stops
                // the loop, so the decode is about 2250 pixels long.
                while (true) {
                    int longSide = Math.max(bounds.outWidth, bounds.outHeight);
                    int next = sample * 2;
                    if (longSide / next < 2048) break;
                    sample = next;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
                // The URI is opened again because the bounds pass consumed and closed the first
                // stream.
                InputStream in = resolver.openInputStream(this.uri);
                Bitmap bmp = null;
                if (in != null) {
                    try {
                        bmp = BitmapFactory.decodeStream(in, null, opts);
                    } catch (Throwable e) {
                        kotlin.io.CloseableKt.closeFinally(in, e);
                        throw e;
                    }
                    kotlin.io.CloseableKt.closeFinally(in, null);
                }
                if (bmp == null) {
                    throw new IOException("这张图读不出来，换成 JPG / PNG 试试");
                }
                // Sampling leaves the long side below 4096 but possibly above 2048, so an exact
                // scale follows. For 2250 × 1688, the rate 2048/2250 ≈ 0.91 gives 2048 × 1536;
                // images already at most 2048 are left as they are.
                int longSide = Math.max(bmp.getWidth(), bmp.getHeight());
                if (longSide > 2048) {
                    float shrinkRate = (float) 2048 / longSide;
                    Bitmap scaled = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * shrinkRate),
                            (int) (bmp.getHeight() * shrinkRate), true);
                    // createScaledBitmap can return the same object when the size does not change,
                    // so the source is recycled only when a new bitmap was made. The same rule
                    // guards the rotation below.
                    if (scaled != bmp) {
                        bmp.recycle();
                    }
                    bmp = scaled;
                }
                // 按 EXIF 方向转正，读不到就不转
                int rotation;
                try {
                    // A third stream is opened because the EXIF tags live in the original file,
                    // not in the decoded bitmap. Any failure here leaves the image unrotated
                    // rather than aborting the upload.
                    InputStream exifIn = this.context.getContentResolver().openInputStream(this.uri);
                    if (exifIn == null) {
                        rotation = 0;
                    } else {
                        int orientation;
                        try {
                            orientation = new ExifInterface(exifIn).getAttributeInt("Orientation", 1);
                        } catch (Throwable e) {
                            kotlin.io.CloseableKt.closeFinally(exifIn, e);
                            throw e;
                        }
                        // EXIF orientation values 3, 6 and 8 map to 180, 90 and 270 degrees.
                        // Mirrored and all other values, including the default 1, give no
                        // rotation.
                        switch (orientation) {
                            case 3: {
                                rotation = 180;
                                break;
                            }
                            case 6: {
                                rotation = 90;
                                break;
                            }
                            case 8: {
                                rotation = 270;
                                break;
                            }
                            default: {
                                rotation = 0;
                            }
                        }
                        kotlin.io.CloseableKt.closeFinally(exifIn, null);
                    }
                }
                catch (Exception exifError) {
                    rotation = 0;
                }
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Rotation comes after scaling, so it works on the smaller bitmap, and the
                    // true flag filters the result.
                    Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    if (rotated != bmp) {
                        bmp.recycle();
                    }
                    bmp = rotated;
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The image is encoded as JPEG at quality 92. The bitmap is recycled right after,
                // because only the encoded bytes are used from here on.
                bmp.compress(Bitmap.CompressFormat.JPEG, 92, buffer);
                bmp.recycle();
                byte[] bytes = buffer.toByteArray();
                okhttp3.MediaType jpegType = okhttp3.MediaType.get("image/jpeg");
                int byteCount = bytes.length;
                body = RequestBody.create(bytes, jpegType, 0, byteCount);
            }
            // The kind parameter is the same mediaType that chose the branch above. Any value
            // other than video or audio has been processed as an image.
            okhttp3.Request.Builder builder = ApiClient.buildRequest("/app/api/studio/upload?kind=" + this.mediaType);
            builder.method("POST", body);
            JSONObject jSONObject = ApiClient.execute(builder.build());
            // 100 is reported only after execute returns; an exception from the request skips it.
            this.callback.invoke(100);
            return jSONObject;
        } catch (Throwable thrown) {
            // Every failure, checked ones included, leaves invokeSuspend unwrapped, so callers see
            // the original IOException and its message.
            throw rethrow(thrown);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        int i = this.maxSizeMb;
        kotlin.jvm.functions.Function1 function1 = this.callback;
        // Copies the captured arguments into a fresh instance bound to the given continuation; the
        // first argument is ignored.
        return new MediaUploadJob(this.mediaType, this.context, this.uri, i, function1, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each call builds a new instance and starts it with Unit as the resume value.
        return ((MediaUploadJob) this.create(object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // 受检异常（如 IOException）不经声明原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
