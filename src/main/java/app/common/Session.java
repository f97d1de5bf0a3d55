/*
 * Answers the sign-in and guest questions from the stored preferences; both read prefs, so calling
 * either before it is set throws NullPointerException.
 */
package app.common;

import android.content.SharedPreferences;

/**
 * The app's session: the "dy_session" preferences that App opens at start (keys token, uid,
 * guest).
 */
public final class Session {
    /** Set once by App.onCreate. */
    public static SharedPreferences prefs;

    private Session() {
    }

    /** True when the user is signed in: a non-empty token is stored. */
    public static boolean isSignedIn() {
        String token = prefs.getString("token", "");
        // A missing token reads as the default, which fails the isEmpty test, so it counts as
        // signed out, the same as a stored empty token.
        return token != null && !token.isEmpty();
    }

    /** True for a guest: no token, but a guest id is stored (an empty one counts too). */
    public static boolean isGuest() {
        return !isSignedIn() && prefs.contains("guest");
    }
}
