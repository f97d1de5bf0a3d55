package app.ui;

import app.databinding.ItemRecommendEndBinding;

import android.widget.LinearLayout;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ItemRecommendEndBinding binding;

    /**
     * The binding root must be a LinearLayout. It becomes the holder's item view.
     */
    public RowViewHolder(ItemRecommendEndBinding binding) {
        super((LinearLayout) binding.getRoot());
        this.binding = binding;
    }
}
