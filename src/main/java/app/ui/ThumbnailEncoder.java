/*
 * Runs as a coroutine body: invoke builds a fresh instance through create and runs invokeSuspend.
 * invokeSuspend opens the content URI three separate times: first to read only the bounds, then to
 * decode a subsampled bitmap, then to read the EXIF orientation. Every intermediate bitmap is
 * collected in an array and recycled once the JPEG bytes exist. A failed EXIF read is absorbed,
 * but any other failure propagates out of invokeSuspend with its original type.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Decodes the picked image, applies its EXIF orientation, crops it to a centered square
 * and returns it as a 512x512 JPEG data URI.
 */
public final class ThumbnailEncoder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object receiver;
    public final BaseActivity host;
    public final Uri uri;

    public ThumbnailEncoder(BaseActivity host, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ThumbnailEncoder thumbnailEncoder = new ThumbnailEncoder(this.host, this.uri, continuation);
        // receiver holds the scope object given to create. invokeSuspend reads it back.
        thumbnailEncoder.receiver = obj;
        return thumbnailEncoder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailEncoder) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.ResultKt.throwOnFailure(obj);
            Uri uri = this.uri;
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.receiver;
            ContentResolver contentResolver = this.host.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode fills only outWidth and outHeight and
            // allocates no pixels. The stream is therefore closed and reopened for the real
            // decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = contentResolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(boundsStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(boundsStream, null);
            // Bounds of zero or less mean the data could not be read as an image. This is reported
            // as an IllegalArgumentException.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IllegalArgumentException("请选择有效的图片".toString());
            }
            // Halve the decode size until the longer side fits within 1600px.
            int sampleSize = 1;
            // The sample size doubles each pass, so it stays a power of two. For example, a
            // 4000x3000 image checks 4000, then 2000, then 1000, stops at 4 and decodes at about
            // 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1600) {
                sampleSize *= 2;
            }
            InputStream sampledStream = contentResolver.openInputStream(uri);
            Bitmap bitmap;
            try {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(sampledStream, null, options2);
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(sampledStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(sampledStream, null);
            if (bitmap == null) {
                throw new IllegalStateException("无法读取图片".toString());
            }
            Object orientation;
            // Any failure while reading EXIF becomes a Result failure instead of escaping. The
            // orientation then falls back to 1, which leaves the matrix as identity.
            try {
                InputStream exifStream = contentResolver.openInputStream(uri);
                int attributeInt;
                try {
                    a1.g_2.b(exifStream);
                    attributeInt = new ExifInterface(exifStream).getAttributeInt("Orientation", 1);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(exifStream, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(exifStream, null);
                orientation = new Integer(attributeInt);
            } catch (Throwable th) {
                orientation = kotlin.ResultKt.createFailure(th);
            }
            Integer num = (Integer) (orientation instanceof kotlin.Result.Failure ? null : orientation);
            int exifOrientation = num != null ? num.intValue() : 1;
            Matrix matrix = new Matrix();
            // These are the standard EXIF orientation codes. Codes 2 and 4 mirror; 3, 6 and 8
            // rotate by 180, 90 and 270 degrees; 5 and 7 rotate and then mirror horizontally. Code
            // 1 or any other value keeps the identity matrix.
            switch (exifOrientation) {
                case 2:
                    matrix.setScale(-1.0f, 1.0f);
                    break;
                case 3:
                    matrix.setRotate(180.0f);
                    break;
                case 4:
                    matrix.setScale(1.0f, -1.0f);
                    break;
                case 5:
                    matrix.setRotate(90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 6:
                    matrix.setRotate(90.0f);
                    break;
                case 7:
                    matrix.setRotate(270.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 8:
                    matrix.setRotate(270.0f);
                    break;
            }
            // Every bitmap created along the way is kept here so that all of them can be recycled
            // after compression.
            Bitmap[] bitmaps = new Bitmap[4];
            bitmaps[0] = bitmap;
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmaps[1] = rotated;
            a1.g_2.d("createBitmap(...)", rotated);
            // This is a center crop. For a 1000x750 bitmap, side is 750 and the crop starts at x =
            // (1000 - 750) / 2 = 125, y = 0.
            int side = Math.min(rotated.getWidth(), rotated.getHeight());
            Bitmap square = Bitmap.createBitmap(rotated, (rotated.getWidth() - side) / 2, (rotated.getHeight() - side) / 2, side, side);
            bitmaps[2] = square;
            a1.g_2.d("createBitmap(...)", square);
            // The square is always scaled to 512x512, so images smaller than that are enlarged.
            Bitmap scaled = Bitmap.createScaledBitmap(square, 512, 512, true);
            bitmaps[3] = scaled;
            a1.g_2.d("createScaledBitmap(...)", scaled);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // createBitmap may hand back its source when nothing changes, so the array can hold
            // the same bitmap twice. distinct keeps each one from being recycled twice.
            Iterator it = kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.listOf(bitmaps)).iterator();
            while (it.hasNext()) {
                ((Bitmap) it.next()).recycle();
            }
            // Flag 2 is Base64.NO_WRAP, which keeps the encoded text on one line for the data URI.
            return "data:image/jpeg;base64," + Base64.encodeToString(byteArray, 2);
        } catch (Throwable th) {
            // The original throwable is rethrown unchanged, so callers see the real exception type
            // even for checked exceptions.
            throw sneakyThrow(th);
        }
    }

    // Passes checked exceptions on without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
