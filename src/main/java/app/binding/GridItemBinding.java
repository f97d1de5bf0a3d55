/*
 * Keeps one grid cell's cover, label and count in final fields that are set once, so the adapter
 * can bind a work to the cell without finding the views again; null arguments are stored as given.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one cell of a works grid: the cover, the label over it and the count below.
 * The adapter looks the views up and passes them in; nothing here checks them.
 */
public final class GridItemBinding {
    public final ConstraintLayout root;
    public final ImageView cover;
    public final TextView labelText;
    public final TextView statText;

    public GridItemBinding(ConstraintLayout root, ImageView cover, TextView labelText, TextView statText) {
        this.root = root;
        this.cover = cover;
        this.labelText = labelText;
        this.statText = statText;
    }
}
