/*
 * Shared setup and helpers for Robolectric tests that run the app against a local ApiServer. The
 * server is started once per test class, and its base address goes into the dy.host property
 * before any activity is built. Before each test the server and the app's saved session are reset.
 * A test usually signs in, opens a screen, waits with until or settle while the paused main looper
 * is driven forward, and then checks the server's state through http or call. The view-search
 * helpers and the PickedFiles provider let tests find labels and fields, tap them, and feed files
 * to the app as a picker result.
 */
package com.dy.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import app.common.Session;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the feed's tests share: the stand-in server from stubs/, which the app reaches through the
 * hosts setting dy.host, a clean server state before each test, a way to wait for the app's
 * requests, and the server's own view of what a job changed.
 */
public abstract class FeedTestBase {
    /**
     * Null until startServer runs, so none of the helpers here work before the class setup; every
     * test in a subclass shares this one instance.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // The property is set once per class and before any activity is created, so every screen
        // built in the class reads the same address.
        server = ApiServer.start(0);
        System.setProperty("dy.host", server.base());
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test of the class; the next class starts a new server and overwrites
        // dy.host.
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        // The reset hook is called without a token, so it works whether or not the previous test
        // left a session. The prefs are then cleared with commit, which writes synchronously, so
        // each test starts signed out before its first line runs.
        http("POST", "/_test/reset", "{}", null);
        Session.prefs.edit().clear().commit();
    }

    /**
     * Runs the main looper until the condition holds (the app's requests run on other threads); the
     * looper's clock moves on with the time waited, so that the app's delayed tasks run too.
     */
    protected static void until(String what, BooleanSupplier condition) {
        // Polls for up to 60 seconds of real time. Each pass advances the main looper's virtual
        // clock by 20 ms, checks the condition, then sleeps 20 ms so worker threads can progress.
        // For example, a task posted with a 500 ms delay runs after about 25 passes.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after idling, so even a condition that already holds
            // costs one 20 ms step.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again rather than dropped; the loop does not end early
                // and keeps going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // An AssertionError makes a timeout count as a test failure whose message names what was
        // awaited.
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Uses the same 60-second wait with a generic label in the failure message.
        until("the condition", condition);
    }

    /** Runs the main looper for a while, for requests whose effect is that nothing changes. */
    protected static void settle() {
        // Always takes about 800 ms of real time, which is about 40 looper steps of 20 ms each,
        // and has no early exit; a later assertion then checks that nothing changed.
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A request to the server as a client other than the app (a test hook or another user). */
    protected static JSONObject http(String method, String path, String body, String token) throws Exception {
        // Opens a new connection per call. The Authorization header is sent only when a token is
        // given, and a null body sends no body and no Content-Type.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the error stream is read, so an error reply still comes back as
        // its JSON body instead of throwing; the caller has to look at the body for the failure.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1. The whole body must be one JSON object, otherwise the
        // JSONObject constructor throws.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** A request as the app's signed-in user (test hooks under /_test/ go without the session). */
    protected static JSONObject call(String method, String path, String body) throws Exception {
        // Reads the token from the same preferences the app writes, so the request acts as whoever
        // is signed in. A null token sends no header.
        String token = Session.prefs.getString("token", null);
        return http(method, path, body, path.startsWith("/_test/") ? null : token);
    }

    /** A GET as a guest of the server, the way the app sends its guest id. */
    protected static JSONObject guestGet(String path, String guest) throws Exception {
        // This is always a GET with only the X-Guest header. Unlike http, a status of 400 or more
        // makes getInputStream throw, so a failing guest request fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestProperty("X-Guest", guest);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Signs in as a seeded user the way the app stores a session; returns the token. */
    protected static String signIn(String email, String password) throws Exception {
        // The body is built with JSONObject, so quotes in the email or password are escaped.
        JSONObject r = http("POST", "/app/api/auth/login",
                new JSONObject().put("email", email).put("password", password).toString(), null);
        // clear drops any earlier user's keys before the new token and uid are stored; commit
        // makes them visible to the next screen built.
        Session.prefs.edit().clear().putString("token", r.getString("token")).putString("uid", r.getString("uid")).commit();
        return r.getString("token");
    }

    /** Makes a seeded user a lifetime member as a client other than the app, whose session stays; returns the user's token. */
    protected static String otherMember(String uid, String email, String password) throws Exception {
        // This token lives only in the return value. Session.prefs is not touched, so the app
        // stays signed in as its own user.
        String token = http("POST", "/app/api/auth/login",
                new JSONObject().put("email", email).put("password", password).toString(), null).getString("token");
        // The uid is put into the body without escaping and must be the account the email signs in
        // to. Neither reply is checked, so a failed top-up or order only shows up later in the
        // test.
        http("POST", "/_test/wallet", "{\"uid\":\"" + uid + "\",\"amount\":\"300\"}", null);
        http("POST", "/app/api/membership/order", "{\"plan\":\"lifetime\"}", token);
        return token;
    }

    /** Starts the feed screen and waits for its first page. */
    protected static MainActivity startFeed() {
        // setup() runs the activity through create, start and resume, so its first page request is
        // already under way when the wait begins.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // feedItems is read on the test thread between looper steps; the wait ends as soon as one
        // item is present.
        until("the first page of the feed", () -> !activity.feedItems.isEmpty());
        return activity;
    }

    /** Writes what the screen shows to target/screens/name.png. */
    protected static File writeScreen(View root, String name) throws Exception {
        // An unmeasured view reports 0, so a 1080×1920 bitmap is used instead; the view itself is
        // not laid out to that size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run; mkdirs creates
        // target/screens the first time it is used.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The first view under root, in drawing order, of the type that passes the test (null when none). */
    static <T extends View> T first(View root, Class<T> type, Predicate<T> test) {
        // This is a pre-order, depth-first search. A matching parent wins over its children, and
        // the first child subtree that yields a match ends the search.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first label under root whose text contains text (fields and switches left out). */
    static TextView findText(View root, String text) {
        // EditText and CompoundButton are both TextView subclasses. Without these exclusions,
        // typed input or a switch's label could match.
        return first(root, TextView.class, v -> !(v instanceof EditText) && !(v instanceof CompoundButton)
                && v.getText().toString().contains(text));
    }

    /** The first label under root whose text is text. */
    static TextView findExact(View root, String text) {
        // Only fields are excluded here, so a switch whose trimmed text equals text can still
        // match; surrounding whitespace on the label is ignored.
        return first(root, TextView.class, v -> !(v instanceof EditText) && v.getText().toString().trim().equals(text));
    }

    /** The view that handles taps on view: itself or its nearest parent with a click listener (null when none). */
    static View tapTarget(View view) {
        // Climbs parent by parent. When it reaches a parent that is not a View, such as the view
        // root, it stops and returns null.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The first field under root whose hint contains hint. */
    static EditText findEditWithHint(View root, String hint) {
        // Fields with no hint are skipped instead of being compared.
        return first(root, EditText.class, v -> v.getHint() != null && v.getHint().toString().contains(hint));
    }

    /** Serves a test's files to the app as a gallery's picker would, under content://picked.files/name. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Keyed by the uri's last path segment. It is static so that the provider instance
         * Robolectric creates and the test share it, and entries from earlier tests stay until
         * they are overwritten.
         */
        static final Map<String, File> files = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".mp4") ? "video/mp4" : "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opens the file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(files.get(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** The address that a picker's result gives for the file, which the activity can then read. */
    static Uri picked(Activity activity, String name, File file) {
        // Sets up the provider under the authority picked.files on every call, then maps the name
        // to the file it will serve.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        PickedFiles.files.put(name, file);
        Uri uri = Uri.parse("content://picked.files/" + name);
        // The shadow resolver answers openInputStream for this uri with a new FileInputStream each
        // time. A file that is missing at read time surfaces as a RuntimeException wrapping
        // FileNotFoundException.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        return uri;
    }
}
