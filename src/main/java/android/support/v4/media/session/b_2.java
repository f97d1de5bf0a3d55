package android.support.v4.media.session;

import android.content.SharedPreferences;

/**
 * The app's session: the "dy_session" preferences that App opens at start (keys token, uid,
 * guest), kept here under the name that the callers use.
 */
public final class b_2 {
    /** Set once by App.onCreate. */
    public static SharedPreferences a;

    private b_2() {
    }

    /** True when the user is signed in: a non-empty token is stored. */
    public static boolean x() {
        String token = a.getString("token", "");
        return token != null && !token.isEmpty();
    }

    /** True for a guest: no token, but a guest id is stored (an empty one counts too). */
    public static boolean w() {
        return !x() && a.contains("guest");
    }
}
