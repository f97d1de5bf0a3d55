/*
 * Holds a PlayerControlsBinding for a RecyclerView row, with its rootLayout as the item view.
 */
package app.ui;

import app.binding.PlayerControlsBinding;

public final class ItemViewHolder3 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final PlayerControlsBinding binding;

    public ItemViewHolder3(PlayerControlsBinding playerControlsBinding) {
        super(playerControlsBinding.rootLayout);
        this.binding = playerControlsBinding;
    }
}
