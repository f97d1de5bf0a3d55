package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picked media item and its processing state. source and key never change after construction.
 */
public final class MediaEntry {
    public final Uri source;
    public final String key;
    public String title;
    public String subtitle;
    public String mimeType;
    public double ratio;
    public boolean uploading;
    public String filePath;
    public String errorMessage;
    public int progress;
    public Bitmap thumbnail;
    public long lastModified;
    /** Wardrobe item the entry was taken from (null for a picked file). */
    public String sourceUrl;
    /** Image URL of an entry that has no local file (wardrobe item, restored material). */
    public String coverImage;

    public MediaEntry(Uri source, String key) {
        this.source = source;
        this.key = key;
    }

    /**
     * True only when a local file exists and the entry is not uploading. An uploading entry is
     * unavailable even with a filePath.
     */
    public final boolean isAvailable() {
        return this.filePath != null && !this.uploading;
    }
}
