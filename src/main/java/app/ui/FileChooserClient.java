/*
 * Handles file-input requests from a WebView in PhotoActivity by starting the activity's chooser
 * launcher, but only for the page at the activity's native path once it has loaded. The pending
 * request is stored in the activity's fileCallback so it can be answered after the chooser
 * returns.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;

import com.dy.app.PhotoActivity;

public final class FileChooserClient extends WebChromeClient {
    public final PhotoActivity activity;

    public FileChooserClient(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView view, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        a1.g_2.e("view", view);
        a1.g_2.e("callback", valueCallback);
        a1.g_2.e("params", fileChooserParams);
        PhotoActivity photoActivity = this.activity;
        // Returning false leaves the request unhandled for any other page, or before pageLoaded is
        // set.
        if (!photoActivity.pageLoaded || !a1.g_2.a(view.getUrl(), photoActivity.nativePath)) {
            return false;
        }
        ValueCallback previousCallback = photoActivity.fileCallback;
        // An earlier request still waiting is answered with null first, so at most one callback is
        // kept pending.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        photoActivity.fileCallback = valueCallback;
        try {
            ActivityResultLauncher launcher = photoActivity.fileChooserLauncher;
            Intent intent = fileChooserParams.createIntent();
            a1.g_2.d("createIntent(...)", intent);
            launcher.launch(intent);
        } catch (ActivityNotFoundException unused) {
            photoActivity.fileCallback = null;
            valueCallback.onReceiveValue(null);
        }
        return true;
    }
}
