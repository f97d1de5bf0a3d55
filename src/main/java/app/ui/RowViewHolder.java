package app.ui;

import android.widget.LinearLayout;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final G.c_2 binding;

    /**
     * binding.b must be a LinearLayout. It becomes the holder's item view.
     */
    public RowViewHolder(G.c_2 binding) {
        super((LinearLayout) binding.b);
        this.binding = binding;
    }
}
