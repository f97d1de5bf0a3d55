package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.StudioActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import runtime.Checks;

public final class WifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final StudioActivity context;
    public final StudioActivity studio;

    public WifiOnlyCheckListener(StudioActivity context, StudioActivity studio) {
        this.context = context;
        this.studio = studio;
    }

    /**
     * The choice is saved in "studio_cache" before the save hint is updated. Turning Wi-Fi-only
     * off while dirty is false sets dirty and launches one storage check. Further toggles launch
     * no more jobs until dirty is cleared.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.context;
        Checks.checkNotNullParameter("$c", context);
        StudioActivity studio = this.studio;
        Checks.checkNotNullParameter("this$0", studio);
        context.getSharedPreferences("studio_cache", 0).edit().putBoolean("wifiOnly", isChecked).apply();
        studio.updateSaveHint();
        if (!isChecked && !studio.dirty) {
            studio.dirty = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(studio), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> StorageCheckCoroutineKt.checkStorage(studio, cont));
        }
    }
}
