/*
 * A Runnable that is posted against a feed page's controls and, when it runs, hides the binding's
 * countText.
 */
package app.common;

import app.binding.PlayerControlsBinding;

/**
 * Work on a feed page's views, posted to run later, chosen by kind. Kind 4: the time shown while
 * the seek bar was dragged goes away again.
 */
public final class BindingTask implements Runnable {
    public final int kind;
    public final PlayerControlsBinding binding;

    public BindingTask(int kind, PlayerControlsBinding binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void run() {
        // 8 is View.GONE, so the label also gives up its space in the layout until it is shown
        // again.
        this.binding.countText.setVisibility(8);
    }
}
