/*
 * Value object naming a downloadable image by an id and an optional index. It derives request
 * paths and a file name from these two fields, and uses both of them for equality, hashing and its
 * text form.
 */
package app.ui;

import kotlin.text.StringsKt;

public final class PhotoDownload {
    public final String id;
    public final Integer index;

    public PhotoDownload(String str, Integer num) {
        this.id = str;
        this.index = num;
    }

    /**
     * Without an index this gives download/<id>; with an index it returns the same string as
     * url().
     */
    public final String path() {
        Integer num = this.index;
        if (num == null) {
            return "download/" + this.id;
        }
        return url();
    }

    public final String url() {
        String str = this.id;
        Integer num = this.index;
        if (num == null) {
            return "asset/" + str + "/download";
        }
        return "post/" + str + "/image/" + num + "/download";
    }

    public final String fileName() {
        String str = this.id;
        Integer num = this.index;
        // File names use the first 12 characters of the id and a one-based index. For example, id
        // abcdefghijklmnop with index 2 gives dy-photo-abcdefghijkl-3.
        String prefix = StringsKt.take(str, 12);
        if (num == null) {
            return "dy-image-".concat(prefix);
        }
        return "dy-photo-" + prefix + "-" + (num.intValue() + 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoDownload)) {
            return false;
        }
        PhotoDownload photoDownload = (PhotoDownload) obj;
        if (!a1.g_2.a(this.id, photoDownload.id)) {
            return false;
        }
        if (!a1.g_2.a(this.index, photoDownload.index)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, with a null index counting as 0. A null id
        // makes this method throw.
        int hashCode = this.id.hashCode() * 31;
        Integer num = this.index;
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "PhotoDownload(id=" + this.id + ", index=" + this.index + ")";
    }
}
