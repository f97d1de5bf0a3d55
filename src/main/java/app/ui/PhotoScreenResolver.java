/*
 * Lambda for the photo screen whose action code picks one of three jobs. Code 0 reloads the page
 * through load, and 1 leaves the screen by closing it or by opening the studio, depending on the
 * returnToStudio extra. Any other code reports which screen the activity was opened for; the first
 * two return Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.dy.app.PhotoActivity;

public final class PhotoScreenResolver extends Lambda implements Function0 {
    public final int action;
    public final PhotoActivity activity;

    public PhotoScreenResolver(PhotoActivity activity, int action) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PhotoActivity photoActivity = this.activity;
        switch (this.action) {
            case 0:
                photoActivity.load();
                return unit;
            case 1:
                // When returnToStudio is set, close() is the exit path; otherwise
                // StudioDialogs.openStudio is.
                if (photoActivity.getIntent().getBooleanExtra("returnToStudio", false)) {
                    if (!photoActivity.getIntent().getBooleanExtra("returnToStudio", false)) {
                        StudioDialogs.openStudio(photoActivity);
                    }
                    photoActivity.close();
                } else {
                    StudioDialogs.openStudio(photoActivity);
                }
                return unit;
            default: {
                String screen = photoActivity.getIntent().getStringExtra("screen");
                // Falls back to "square" when the intent has no screen extra.
                return screen == null ? "square" : screen;
            }
        }
    }
}
