/*
 * Grid view holder that keeps the item binding for reaching its views; the binding root must be a
 * ConstraintLayout, or the cast fails.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.GridItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final GridItemBinding binding;

    public BindingViewHolder(GridItemBinding itemBinding) {
        super((ConstraintLayout) itemBinding.root);
        this.binding = itemBinding;
    }
}
