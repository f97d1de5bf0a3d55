/*
 * A single static call for a short toast from any context.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message over the current screen. */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
