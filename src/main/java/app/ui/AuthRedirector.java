/*
 * Opens AuthActivity in guest mode with a reason extra, skipping calls that arrive too soon after
 * the previous one; lastRedirectMs is static, so that window spans every caller.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dy.app.AuthActivity;

import java.lang.ref.WeakReference;

import runtime.Checks;

public abstract class AuthRedirector {
    public static volatile WeakReference activityRef;
    public static volatile long lastRedirectMs;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void redirectToAuth(Activity a, String reason) {
        Intent intent;
        Checks.checkNotNullParameter("a", a);
        Checks.checkNotNullParameter("reason", reason);
        long now = System.currentTimeMillis();
        // Ignore repeated redirects within a short window
        if (now - lastRedirectMs < 2500) {
            return;
        }
        // The time is stamped before starting, so a call 2499 ms later returns early while one
        // 2500 ms later goes through.
        lastRedirectMs = now;
        intent = new Intent(a, AuthActivity.class);
        intent.putExtra("guest", true);
        intent.putExtra("reason", reason);
        a.startActivity(intent);
    }
}
