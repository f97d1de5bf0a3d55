package app.ui;

import com.dy.app.StudioActivity;

/**
 * kind picks where the string goes: 0 parses it into durationSeconds, 1 and 2 store it as options,
 * and any other value treats it as an id handled on the UI thread.
 */
public final class StudioInputHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final StudioActivity activity;

    public StudioInputHandler(StudioActivity studioActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = studioActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                a1.g_2.e("it", str);
                // Non-numeric text throws NumberFormatException here, so refreshSettings is
                // skipped.
                this.activity.durationSeconds = Integer.parseInt(str);
                this.activity.refreshSettings();
                return kotlin.Unit.INSTANCE;
            case 1:
                a1.g_2.e("it", str);
                this.activity.resolution = str;
                this.activity.refreshSettings();
                return kotlin.Unit.INSTANCE;
            case 2:
                a1.g_2.e("it", str);
                this.activity.aspect = str;
                this.activity.refreshSettings();
                return kotlin.Unit.INSTANCE;
            default:
                a1.g_2.e("id", str);
                StudioActivity studioActivity = this.activity;
                // Only this branch moves to the UI thread; the other branches change the activity
                // directly.
                studioActivity.runOnUiThread(new ShowStudioJob(studioActivity, 3, str));
                return kotlin.Unit.INSTANCE;
        }
    }
}
