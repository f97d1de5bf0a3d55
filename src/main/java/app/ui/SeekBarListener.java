package app.ui;

import android.widget.SeekBar;

import app.binding.PlayerControlsBinding;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerControlsBinding binding;
    public final FeedAdapter2 adapter;
    public final Runnable hideTask;

    public SeekBarListener(PlayerControlsBinding binding, FeedAdapter2 adapter, B.m_2 hideTask) {
        super();
        this.binding = binding;
        this.adapter = adapter;
        this.hideTask = hideTask;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        a1.g_2.e("sb", seekBar);
        if (fromUser) {
            // Progress and max are divided by 1000 before formatting: 65400 becomes 65. Only user
            // drags update the text.
            this.binding.countText.setText(app.util.Formats.formatDuration(progress / 1000) + " / " + app.util.Formats.formatDuration(seekBar.getMax() / 1000));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        a1.g_2.e("sb", seekBar);
        // Stays true for the whole drag so other progress updates leave the bar alone.
        this.adapter.progressLocked = true;
        this.binding.countText.setVisibility(0);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        a1.g_2.e("sb", seekBar);
        // The lock is released before the final position is reported. Removing the pending hide
        // first restarts the 800 delay on every release, so quick repeated drags don't hide the
        // text early.
        this.adapter.progressLocked = false;
        this.adapter.onCardClick.invoke((long) seekBar.getProgress());
        this.binding.countText.removeCallbacks(this.hideTask);
        this.binding.countText.postDelayed(this.hideTask, 800);
    }
}
