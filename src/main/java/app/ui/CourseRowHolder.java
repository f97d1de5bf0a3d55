/*
 * Recycler view holder that keeps the item binding so the adapter can reach its views; the
 * binding's root must be a LinearLayout or the cast fails.
 */
package app.ui;

import app.databinding.ItemRecommendEndBinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CourseRowHolder extends RecyclerView.ViewHolder {
    public final ItemRecommendEndBinding binding;

    public CourseRowHolder(ItemRecommendEndBinding binding) {
        super((LinearLayout) binding.getRoot());
        this.binding = binding;
    }
}
