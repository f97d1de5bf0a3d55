package app.ui

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImageLoader.bitmapLoadFlow(url: String, view: ImageView) {
    val bmp = withContext(Dispatchers.IO) { bitmapLoader(url) }
    if (bmp != null) {
        // The bitmap is cached even if the view has since been rebound.
        mem.put(url, bmp)
        // 只在视图仍绑定同一地址时才设置，避免复用的视图显示错图
        if (view.getTag(tagKey) == url) view.setImageBitmap(bmp)
    }
}
