/*
 * Shows a remote image in an ImageView, checking a process-wide in-memory bitmap cache before
 * starting a coroutine load in the caller's scope.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dy.app.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public abstract class ImageLoader {
    /**
     * Capacity is the max heap in KiB divided by 8; a 256 MiB heap gives 268435456 / 1024 / 8 =
     * 32768.
     */
    public static final BitmapCache memoryCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    public static final int placeholderTagId = R.id.apk_icon;

    public static void loadImage(ImageView iv, String str, CoroutineScope coroutineScope) {
        a1.g_2.e("iv", iv);
        a1.g_2.e("scope", coroutineScope);
        String url = ApiClient3.resolveUrl(str);
        // The tag is set before either return, so it always holds the resolved URL, or null, of
        // the latest request for this view.
        iv.setTag(placeholderTagId, url);
        if (url == null) {
            iv.setImageDrawable(null);
            return;
        }
        BitmapCache imageRequestSettings = memoryCache;
        Bitmap bitmap = (Bitmap) imageRequestSettings.get(url);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            // Clearing first keeps a previous image from staying visible while the load runs.
            iv.setImageDrawable(null);
            BitmapLoadFlowKt.launchBitmapLoadFlow(coroutineScope, url, iv);
        }
    }
}
