/*
 * Handles touch gestures on one feed card. A double tap plays a burst-icon animation and, if the
 * item at the holder's current position is not already liked, passes that position and item to the
 * adapter's onFollowClick callback. A confirmed single tap calls onCommentClick. onDown returns
 * true so the gesture is consumed from its first event.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.binding.PlayerControlsBinding;

public final class BurstGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FeedAdapter2 adapter;
    public final ItemViewHolder3 holder;
    public final PlayerControlsBinding binding;

    public BurstGestureListener(FeedAdapter2 adapter, ItemViewHolder3 holder, PlayerControlsBinding binding) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.binding = binding;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        a1.g_2.e("e", e);
        int position = this.holder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an adapter
        // item. The tap is consumed with no animation and no callback.
        if (position == -1) {
            return true;
        }

        FeedAdapter2 adapter = this.adapter;
        adapter.getClass();
        ImageView burst = this.binding.burstIcon;
        a1.g_2.d("burst", burst);
        // Cancel first so that a double tap during a running burst restarts from the start values
        // instead of blending with the old animation.
        burst.animate().cancel();
        burst.setVisibility(0);
        burst.setAlpha(0.0f);
        burst.setScaleX(0.4f);
        burst.setScaleY(0.4f);
        burst.setRotation(-18f);
        // Over 180 ms the icon goes from invisible, 0.4 scale and -18° to full alpha, 1.15 scale
        // and 0°. The end action then hands the icon to FadeOutRunnable.
        burst.animate().alpha(1.0f).scaleX(1.15f).scaleY(1.15f).rotation(0.0f).setDuration(180).withEndAction(new FadeOutRunnable(burst, 0)).start();
        // A double tap on an item already marked liked only animates and does not call the
        // callback again.
        if (!((FeedItem) adapter.items.get(position)).liked) {
            adapter.onFollowClick.invoke(position, adapter.items.get(position));
        }

        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        a1.g_2.e("e", e);
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        a1.g_2.e("e", e);
        this.adapter.onCommentClick.invoke();
        return true;
    }
}
