/*
 * Robolectric tests for PhotoActivity, a WebView screen that loads the photo page from the test
 * server and talks to it by script. The WebView's clients are driven by hand through its shadow:
 * finishPage fires onPageFinished, answers the entry-point probe and returns the start script;
 * link feeds a custom-scheme request to shouldOverrideUrlLoading; the chrome client's file chooser
 * is called with Params. Each step reads getLastEvaluatedJavascript and answers its callback, so a
 * script's callback must be answered before the next script runs. Outcomes are checked through
 * started intents, bar and retry visibility, the DownloadManager shadow and the activity's result.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import app.common.Session;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;


import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The photo community page: the activity's own load, its script bridge and its link
 * handling, against the stand-in server's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest extends FeedTestBase {
    @Test
    public void thePageLoadsFromTheServerAndIsHandedTheSession() throws Exception {
        // From the program's start: the bottom navigation opens the square, the "mine" panel the library.
        MainActivity main = startFeed();
        main.binding.navBinding.navCreate.performClick();
        Intent square = shadowOf(main).getNextStartedActivity();
        // The create tab opens the "square" screen and the member line opens "library".
        assertEquals("square", square.getStringExtra("screen"));
        main.binding.detailBinding.memberText.performClick();
        Intent library = shadowOf(main).getNextStartedActivity();
        assertEquals("library", library.getStringExtra("screen"));

        PhotoActivity activity = open(square);
        assertEquals(View.VISIBLE, activity.nav.getVisibility());
        // Signed out, a guest id is stored before the page starts and passed to it instead of a
        // token.
        String guest = Session.prefs.getString("guest", "");
        assertFalse(guest.isEmpty());

        String js = finishPage(activity, "true");
        // The start call gets the session with an empty token and the guest id, then the screen
        // name and the fixed arguments shown.
        assertEquals("startNativePhotos({\"token\":\"\",\"guest\":\"" + guest + "\"},\"square\",null,'purchased',null,true,true,true,true)", js);

        // On the library screen the bottom bar stays hidden; a page without the entry point offers a retry.
        PhotoActivity libraryPage = open(library);
        assertEquals(View.GONE, libraryPage.nav.getVisibility());
        finishPage(libraryPage, "false");
        // A probe answer of "false" means the page lacks its entry point, so the retry control is
        // shown.
        assertEquals(View.VISIBLE, libraryPage.retry.getVisibility());
    }

    @Test
    public void aDownloadReachesTheDownloadServiceWithTheServersSignedUrl() throws Exception {
        signIn("alice@example.com", "alice-pass-1");
        PhotoActivity activity = open("library", null);
        finishPage(activity, "true");
        // The MD5 hex of "asset-1" gives a 32-digit id in the form download links carry.
        String asset = md5("asset-1");
        // gesture true marks a user tap; true back means the activity handled the link itself.
        assertTrue(link(activity, "dyphoto://download/" + asset, true));

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class));
        waitFor(() -> downloads.getRequestCount() == 1);
        // The shadow keeps queued requests in a private static requestMap; reflection reads the
        // single Request queued.
        java.lang.reflect.Field queued = ShadowDownloadManager.class.getDeclaredField("requestMap");
        queued.setAccessible(true);
        DownloadManager.Request request = (DownloadManager.Request) ((Map<?, ?>) queued.get(null)).values().iterator().next();
        Uri uri = shadowOf(request).getUri();
        // The signed address carries the user 10001 and an "e=" parameter.
        assertTrue(uri.toString(), uri.toString().startsWith(server.base() + "/app/api/photos/download/" + asset + "?u=10001&e="));
        assertEquals("image/jpeg", shadowOf(request).getMimeType().toString());
        // The signed address serves the image.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        // The activity's pending downloads empty once the request is handed to DownloadManager.
        waitFor(() -> activity.downloads.isEmpty());
    }

    @Test
    public void aShareSendsThePhotosLink() throws Exception {
        PhotoActivity activity = open("square", null);
        finishPage(activity, "true");
        String id = md5("post-1");
        assertTrue(link(activity, "dyphoto://share/" + id, true));
        // The share wraps an ACTION_SEND inside an ACTION_CHOOSER; its text is the share page
        // address with the photo id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://photo-share.example/?go=web&photo=" + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePagesActionsRunThroughTheActivity() throws Exception {
        PhotoActivity activity = open("square", null);
        finishPage(activity, "true");

        // The overlay link hides the bottom bar and the square link shows it again.
        link(activity, "dyphoto://overlay", false);
        assertEquals(View.GONE, activity.nav.getVisibility());
        link(activity, "dyphoto://square", false);
        assertEquals(View.VISIBLE, activity.nav.getVisibility());

        // Signed out: sign-in, membership and authors lead to the sign-in screen.
        link(activity, "dyphoto://login", false);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录后可创作图片和解锁配方", login.getStringExtra("reason"));
        link(activity, "dyphoto://author/10002", true);
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("alice@example.com", "alice-pass-1");
        link(activity, "dyphoto://credits", false);
        Intent credits = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), credits.getComponent().getClassName());
        assertEquals("credits", credits.getStringExtra("mode"));
        // Opening the credits shop sets refreshOnResume so the page reloads on return.
        assertTrue(activity.refreshOnResume);
        link(activity, "dyphoto://member", false);
        assertEquals(MemberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signed in, the same author link opens that author's GridActivity instead of sign-in.
        link(activity, "dyphoto://author/10002", true);
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("10002", author.getStringExtra("id"));

        // Back asks the page first; the page keeping it leaves the screen open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Boolean(window.CommunityPhotos && CommunityPhotos.back())", shadowOf(activity.web).getLastEvaluatedJavascript());
        // Answering "true" means the page handled back itself, so the activity stays open.
        shadowOf(activity.web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(activity.isFinishing());

        link(activity, "dyphoto://close", false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenFileGoesToThePageAndADraftReturnsToTheStudio() throws Exception {
        // With a draft given, open() also sets returnToStudio.
        PhotoActivity activity = open("studio", new JSONObject().put("prompt", "海边").toString());
        String js = finishPage(activity, "true");
        // The draft appears as the argument after the screen name and the purchased filter.
        assertTrue(js, js.contains(",\"studio\",null,'purchased',{\"prompt\":\"海边\"},"));

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        ValueCallback<Uri[]> callback = chosen::set;
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(activity.web, callback, new Params()));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/media/7");
        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/x.jpg"));
        // The result carries both data and ClipData; the callback gets only the clip's Uri, one
        // element.
        picked.setClipData(android.content.ClipData.newRawUri("", file));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertNotNull(chosen.get());
        assertEquals(1, chosen.get().length);
        assertEquals(file, chosen.get()[0]);

        // Closing hands the page's studio draft back.
        activity.close();
        assertEquals("window.CommunityPhotos?.studioDraft() || null", shadowOf(activity.web).getLastEvaluatedJavascript());
        shadowOf(activity.web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"prompt\":\"山顶\"}");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"prompt\":\"山顶\"}", shadowOf(activity).getResultIntent().getStringExtra("photoStudioDraft"));
    }

    // ------------------------------------------------------------------ helpers

    private PhotoActivity open(String screen, String draft) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("screen", screen);
        if (draft != null) intent.putExtra("returnToStudio", true).putExtra("photoStudioDraft", draft);
        return open(intent);
    }

    private PhotoActivity open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume; the wait ends when the
        // WebView has loaded nativePath.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        waitFor(() -> activity.nativePath.equals(shadowOf(activity.web).getLastLoadedUrl()));
        assertEquals(server.base() + "/app/photos-native", activity.nativePath);
        return activity;
    }

    /** The page finishes loading; the probe for its entry point answers probe. Returns the script run after. */
    private String finishPage(PhotoActivity activity, String probe) {
        // Calls the activity's own WebViewClient as if the page at nativePath had just loaded,
        // which runs the entry-point probe.
        WebViewClient client = shadowOf(activity.web).getWebViewClient();
        client.onPageFinished(activity.web, activity.nativePath);
        assertEquals("typeof startNativePhotos === 'function'", shadowOf(activity.web).getLastEvaluatedJavascript());
        shadowOf(activity.web).getLastEvaluatedJavascriptCallback().onReceiveValue(probe);
        return shadowOf(activity.web).getLastEvaluatedJavascript();
    }

    private boolean link(PhotoActivity activity, String url, boolean gesture) {
        // A main-frame GET request with no headers and no redirect; only its URL and gesture flag
        // vary by caller.
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return gesture; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return shadowOf(activity.web).getWebViewClient().shouldOverrideUrlLoading(activity.web, request);
    }

    private static final class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as positive and %032x pads to 32 hex digits, so
        // leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, d));
    }

}
