/*
 * Shared helpers for screen tests built on FeedTestBase. call sends a JSON body to the server as
 * text, and open builds and sets up an activity from an explicit intent. tap, tapItem and
 * tapDialog click a view found by its exact text, then idle the main looper so work the click
 * posted has run before the test asserts. The dialog helpers only ever look at the most recent
 * dialog.
 */
package com.dy.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens' tests: each starts from the server's seed data and an empty session (FeedTestBase),
 * and the helpers drive a screen the way a user does (taps on views, dialog buttons).
 */
public abstract class ScreenTest extends FeedTestBase {

    /** A request straight to the server (test set-up and read-back), outside the app. */
    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        // A null body stays null instead of being turned into text, so requests without a body
        // send none.
        return http(method, path, body == null ? null : body.toString(), token);
    }

    static String signInAlice() throws Exception {
        return signIn("alice@example.com", "alice-pass-1");
    }

    static JSONObject user(String uid) throws Exception {
        return call("GET", "/_test/user/" + uid, null, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // The default intent names the activity class explicitly and carries no extras.
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Waits until the latest dialog shows text. */
    static void waitForDialog(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog that exists but is not showing, or shows without the exact text, keeps the
            // wait going.
            return d != null && d.isShowing() && findExact(d.getWindow().getDecorView(), text) != null;
        });
    }

    static void tap(View root, String text) {
        TextView v = findExact(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the latest dialog's list (its row, which holds the label). */
    static void tapItem(String label) {
        // The label's TextView is only used to find the entry; its parent row gets the click,
        // because the row handles taps.
        TextView v = findExact(dialog().getWindow().getDecorView(), label);
        assertNotNull("no entry " + label, v);
        ((View) v.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the latest dialog by its label. */
    static void tapDialog(String label) {
        tap(dialog().getWindow().getDecorView(), label);
    }

    static View content(Activity a) {
        return a.getWindow().getDecorView();
    }
}
