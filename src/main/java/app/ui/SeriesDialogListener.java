package app.ui;

import android.content.DialogInterface;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.dy.app.MainActivity;

/**
 * Dialog button handler that launches SeriesEpisodeTask for the pending item. The button index is
 * ignored.
 */
public final class SeriesDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final FeedItem pending;
    public final boolean confirm;
    public final int episodeIndex;

    public SeriesDialogListener(final MainActivity activity, final FeedItem pending, final boolean confirm, final int episodeIndex) {
        this.activity = activity;
        this.pending = pending;
        this.confirm = confirm;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final MainActivity activity = this.activity;
        // The feed key is read when the user answers, not when the dialog is built.
        final String feedKey = activity.currentFeedKey;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeriesEpisodeTask(pending, confirm, activity, episodeIndex, feedKey, null));
    }
}
