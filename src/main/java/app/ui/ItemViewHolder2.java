/*
 * RecyclerView holder wrapping an AdapterRow and using that row's itemView as its view.
 */
package app.ui;

import app.binding.AdapterRow;

public final class ItemViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final AdapterRow data;

    public ItemViewHolder2(final AdapterRow data) {
        super(data.itemView);
        this.data = data;
    }
}
