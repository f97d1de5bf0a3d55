/*
 * Holds an AccountBinding for a RecyclerView row, using the binding's root view as the item view.
 */
package app.ui;

import app.binding.AccountBinding;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final AccountBinding itemBinding;

    public ItemViewHolder(AccountBinding itemBinding) {
        super(itemBinding.root);
        this.itemBinding = itemBinding;
    }
}
