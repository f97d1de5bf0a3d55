/*
 * Keeps decoded bitmaps under string keys in a least-recently-used cache whose budget is counted
 * in kilobytes, not in entries.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import runtime.Checks;

public final class BitmapCache extends LruCache {

   public BitmapCache(int maxSize) {
      super(maxSize);
   }

   @Override  // android.util.LruCache
   public final int sizeOf(Object keyObject, Object valueObject) {
      String key = (String)keyObject;
      Bitmap bitmap = (Bitmap)valueObject;
      Checks.checkParameter("key", key);
      Checks.checkParameter("value", bitmap);
      // Integer division by 1024 rounds down, so a 3000-byte bitmap weighs 2 and one under 1024
      // bytes weighs 0 against maxSize.
      return bitmap.getByteCount() / 0x400;
   }
}
