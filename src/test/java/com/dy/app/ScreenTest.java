package com.dy.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in server for the screens' tests: the app's hosts point at it (dy.host), each test
 * starts from the server's seed data and an empty session, and the helpers drive a screen the way
 * a user does (taps on views, dialog buttons) and wait for its requests to come back.
 */
public abstract class ScreenTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("dy.host", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() throws Exception {
        System.setProperty("dy.host", server.base());
        call("POST", "/_test/reset", new JSONObject(), null);
        b_2.a.edit().clear().apply();
    }

    /** A request straight to the server (test set-up and read-back), outside the app. */
    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return new JSONObject(buf.toString("UTF-8"));
    }

    /** Signs in through the server and stores the session where the app keeps it. */
    static String signIn(String email, String password) throws Exception {
        JSONObject r = call("POST", "/app/api/auth/login", new JSONObject().put("email", email).put("password", password), null);
        b_2.a.edit().putString("token", r.getString("token")).putString("uid", r.getString("uid")).apply();
        return r.getString("token");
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
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main thread's queue until the condition holds (requests run on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out");
    }

    /** Lets requests that the last action started finish (when nothing on screen tells). */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
        });
    }

    /** The first view under root whose text is exactly text (null when none). */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView hit = findText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The first view under root whose text contains part (null when none). */
    static TextView findTextContaining(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView hit = findTextContaining(g.getChildAt(i), part);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        TextView v = findText(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the latest dialog's list (its row, which holds the label). */
    static void tapItem(String label) {
        TextView v = findText(dialog().getWindow().getDecorView(), label);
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
