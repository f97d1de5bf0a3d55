/*
 * Keeps one favourites-folder row's views together so the adapter can bind a folder without
 * finding them again. Every field is final and set once from the constructor, and null arguments
 * are stored as given. root and itemView are separate parameters, so they are one view only when
 * the caller passes the same view twice.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one favourites-folder row: the name and count, the first three covers and the
 * "more" button. root and itemView are the same row, under the two names that the adapter and the
 * holder read it by. The adapter looks the views up and passes them in; nothing here checks them.
 */
public final class AdapterRow {
    public final LinearLayout root;
    public final TextView countText;
    public final ImageView cover1;
    public final ImageView cover2;
    public final ImageView cover3;
    public final TextView nameText;
    public final TextView moreButton;
    public final LinearLayout itemView;

    public AdapterRow(LinearLayout root, TextView countText, ImageView cover1, ImageView cover2, ImageView cover3,
            TextView nameText, TextView moreButton, LinearLayout itemView) {
        this.root = root;
        this.countText = countText;
        this.cover1 = cover1;
        this.cover2 = cover2;
        this.cover3 = cover3;
        this.nameText = nameText;
        this.moreButton = moreButton;
        this.itemView = itemView;
    }
}
