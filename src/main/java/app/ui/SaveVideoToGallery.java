/*
 * Coroutine body that copies a video stored by StudioSyncManager into the public Movies collection
 * and returns a Boolean result. Below API 29 it copies the file into a subfolder of the public
 * Movies directory and asks the media scanner to index it. From API 29 it inserts a MediaStore row
 * marked pending, streams the bytes into it and then clears the pending mark. Any Exception along
 * either path makes the result false.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import app.ui2.CommonUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;

public final class SaveVideoToGallery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String sourcePath;
    public final String displayName;

    public SaveVideoToGallery(Context context, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.sourcePath = str;
        this.displayName = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs it with Unit as the first
        // resumed value.
        return ((SaveVideoToGallery) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveVideoToGallery(this.context, this.sourcePath, this.displayName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        File videoFile = StudioSyncManager.getVideoFile(this.context, this.sourcePath);
        if (!videoFile.exists()) {
            // A missing source returns false before any shared storage is touched.
            return Boolean.FALSE;
        }
        boolean saved = false;
        try {
            if (Build.VERSION.SDK_INT < 29) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "抖淫");
                // The result of mkdirs is ignored; if the folder cannot be made, the copy below
                // throws and the catch turns that into false.
                dir.mkdirs();
                File file = new File(dir, this.displayName);
                // With overwrite false, an existing file with the same displayName makes copyTo
                // throw, so saving the same name twice returns false.
                FilesKt.copyTo(videoFile, file, false, 8192);
                // Without the scan the copied file would not show up in gallery queries; no
                // completion callback is passed.
                MediaScannerConnection.scanFile(this.context, new String[]{file.getPath()}, new String[]{"video/mp4"}, null);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", this.displayName);
                contentValues.put("mime_type", "video/mp4");
                contentValues.put("relative_path", Environment.DIRECTORY_MOVIES + "/抖淫");
                Integer num1 = new Integer(1);
                // is_pending 1 keeps other apps from seeing the row while its bytes are still
                // being written.
                contentValues.put("is_pending", num1);
                Context context = this.context;
                ContentResolver contentResolver = context.getContentResolver();
                Uri contentUriInsert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A failed insert returns false without attempting the copy.
                if (contentUriInsert == null) {
                    return Boolean.FALSE;
                }
                OutputStream outputStream = contentResolver.openOutputStream(contentUriInsert);
                if (outputStream != null) {
                    Throwable outputFailure = null;
                    try {
                        FileInputStream fileInputStream = new FileInputStream(videoFile);
                        Throwable inputFailure = null;
                        // The nested closeFinally calls close the input and then the output,
                        // passing along any copy failure so it is rethrown with close errors
                        // attached.
                        try {
                            ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                        } catch (Throwable e) {
                            inputFailure = e;
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(fileInputStream, inputFailure);
                        }
                    } catch (Throwable e) {
                        outputFailure = e;
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(outputStream, outputFailure);
                    }
                }
                // Clearing the values means the update below changes only is_pending and leaves
                // the name, type and path as inserted.
                contentValues.clear();
                Integer num4 = new Integer(0);
                contentValues.put("is_pending", num4);
                // Setting is_pending back to 0 publishes the finished video to other apps.
                contentResolver.update(contentUriInsert, contentValues, null, null);
            }
            // Reached only after every step above has completed without an exception.
            saved = true;
        } catch (Exception unused) {
        }
        return Boolean.valueOf(saved);
    }
}
