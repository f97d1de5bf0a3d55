/*
 * Recycler view holder wrapping a MultiStateHolder; it casts the holder's root view to
 * LinearLayout and passes it to the base holder as the item view.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MultiStateHolder;

public final class ListRowHolder extends RecyclerView.ViewHolder {
    public final MultiStateHolder binding;

    public ListRowHolder(MultiStateHolder multiStateHolder) {
        super((LinearLayout) multiStateHolder.root);
        this.binding = multiStateHolder;
    }
}
