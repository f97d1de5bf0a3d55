/*
 * Loads a bitmap on the IO dispatcher through BitmapLoader, caches any non-null result by URL, and
 * shows it on the view; launchBitmapLoadFlow starts this from non-suspending code.
 */
package app.ui

import android.graphics.Bitmap
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun bitmapLoadFlow(url: String, view: ImageView) {
    val bmp = withContext(Dispatchers.IO, BitmapLoader(url, null) as suspend CoroutineScope.() -> Bitmap?)
    if (bmp != null) {
        // Caching happens before the tag check, so the bitmap is kept even when the view no longer
        // shows this URL.
        ImageLoader.memoryCache.put(url, bmp)
        // 只在视图仍绑定同一地址时才设置，避免复用的视图显示错图
        if (view.getTag(ImageLoader.placeholderTagId) == url) view.setImageBitmap(bmp)
    }
}

/** Starts [bitmapLoadFlow] in [scope]; this is how ImageLoader, a Java class, runs it. */
fun launchBitmapLoadFlow(scope: CoroutineScope, url: String, view: ImageView) {
    scope.launch { bitmapLoadFlow(url, view) }
}
