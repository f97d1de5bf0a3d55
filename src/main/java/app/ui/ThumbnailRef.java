/*
 * An immutable thumbnail record. ref, kind and label go through Checks.checkParameter at
 * construction, while bitmap and extra are stored without any check.
 */
package app.ui;

import android.graphics.Bitmap;

import runtime.Checks;

public final class ThumbnailRef {
    public final Bitmap bitmap;
    public final String extra;
    public final String kind;
    public final String label;
    public final String ref;

    public ThumbnailRef(String str, String str2, String str3, Bitmap bitmap, String str4) {
        Checks.checkParameter("ref", str);
        Checks.checkParameter("kind", str2);
        Checks.checkParameter("label", str3);
        this.ref = str;
        this.kind = str2;
        this.label = str3;
        this.bitmap = bitmap;
        this.extra = str4;
    }
}
