package com.dy.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * The stand-in server for the contest, photo and template tests: started per test class, the app's
 * hosts pointed at it, and the tests' own calls to it.
 */
final class StandIn {
    static ApiServer server;

    private StandIn() {
    }

    static void start() {
        server = ApiServer.start(0);
        System.setProperty("dy.host", server.base());
    }

    static void stop() {
        server.stop();
    }

    /** Fresh seed data and no session on the app's side. */
    static void reset() throws Exception {
        call("POST", "/_test/reset", "{}");
        b_2.a.edit().clear().commit();
    }

    /** The program's start: the launcher screen, with its first requests answered. */
    static MainActivity startMain() throws InterruptedException {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs in on the server and keeps the session where the app keeps it. */
    static void signIn(String email, String password) throws Exception {
        JSONObject session = call("POST", "/app/api/auth/login", new JSONObject().put("email", email).put("password", password).toString());
        b_2.a.edit().putString("token", session.getString("token")).putString("uid", session.getString("uid")).commit();
    }

    /** The test's own call to the stand-in, with the signed-in session when there is one. */
    static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        String token = b_2.a == null ? null : b_2.a.getString("token", null);
        if (token != null && !path.startsWith("/_test/")) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, while the requests run on their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The first label under view whose text contains text. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && !(view instanceof CheckBox)
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
