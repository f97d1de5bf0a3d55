/*
 * Receives activity results for a photo screen in one of two modes set at construction. Mode 0
 * handles a permission answer: it takes and clears the activity's pending download, retries it if
 * permission was granted, and otherwise shows a toast. Any other mode handles a file-picker
 * result. It gathers the data URI and any clip-data URIs, removes duplicates, keeps only
 * content-scheme ones, and hands them to the activity's waiting ValueCallback, which is then
 * cleared.
 */
package app.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dy.app.PhotoActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class PhotoCallback implements ActivityResultCallback {
    public final int mode;
    public final PhotoActivity activity;

    public PhotoCallback(PhotoActivity photoActivity, int i) {
        this.mode = i;
        this.activity = photoActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        PhotoActivity photoActivity = this.activity;
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) value).booleanValue();
                a1.g_2.e("this$0", photoActivity);
                PhotoDownload photoDownload = photoActivity.pendingDownload;
                // The pending download is cleared before the check, so a denied request is not
                // retried later. A grant that arrives with no pending download also falls through
                // to the toast.
                photoActivity.pendingDownload = null;
                if (booleanValue && photoDownload != null) {
                    photoActivity.requestDownload(photoDownload);
                    return;
                } else {
                    Toast.makeText(photoActivity, "\u9700\u8981\u5b58\u50a8\u6743\u9650\u624d\u80fd\u4fdd\u5b58\u5230\u4e0b\u8f7d\u6587\u4ef6\u5939", 0).show();
                    return;
                }
            default:
                ActivityResult result = (ActivityResult) value;
                a1.g_2.e("this$0", photoActivity);
                a1.g_2.e("result", result);
                Intent intent = result.getData();
                boolean ok = true;
                // -1 is Activity.RESULT_OK. Any other code discards the intent, so the callback
                // receives null.
                if (result.getResultCode() != -1) {
                    ok = false;
                }
                if (!ok) {
                    intent = null;
                }
                ArrayList uris = new ArrayList();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        uris.add(data);
                    }
                }
                // Multi-select pickers return their choices in ClipData, which may also repeat the
                // single data URI.
                if (intent != null) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        int itemCount = clipData.getItemCount();
                        for (int index = 0; index < itemCount; index++) {
                            Uri uri = clipData.getItemAt(index).getUri();
                            if (uri != null) {
                                uris.add(uri);
                            }
                        }
                    }
                }
                // distinct removes a URI that appears both as the data URI and as a clip item, and
                // keeps first-seen order.
                Iterable candidates = CollectionsKt.distinct(uris);
                ArrayList arrayList = new ArrayList();
                Iterator iterator = candidates.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (a1.g_2.a(((Uri) next).getScheme(), "content")) {
                        arrayList.add(next);
                    }
                }
                ValueCallback valueCallback = photoActivity.fileCallback;
                if (valueCallback != null) {
                    // An empty list is sent as null rather than as an empty array, so a cancel and
                    // a result with no usable content URIs look the same to the callback.
                    if (arrayList.isEmpty()) {
                        arrayList = null;
                    }
                    valueCallback.onReceiveValue(arrayList != null ? (Uri[]) arrayList.toArray(new Uri[0]) : null);
                }
                // The field is cleared even when it was already null, so each callback receives at
                // most one value from here.
                photoActivity.fileCallback = null;
                return;
        }
    }
}
