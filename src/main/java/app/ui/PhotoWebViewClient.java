/*
 * WebViewClient that ties the photo page's loading to native code. When the expected native page
 * finishes, it collects the stored token and guest into a JSON object, marks the page loaded, and
 * probes the page for a start function, leaving the rest to PhotoDraftCallback. Main-frame load or
 * HTTP errors show the retry view. Every navigation is cancelled, and only dyphoto links from the
 * loaded native page become native actions, such as opening an author grid, sharing, or
 * downloading a photo.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import app.common.Session;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import a1.g_2;
import com.dy.app.GridActivity;
import com.dy.app.PhotoActivity;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

public final class PhotoWebViewClient extends WebViewClient {
    public final PhotoActivity activity;

    public PhotoWebViewClient(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            g_2.e("view", view);
            g_2.e("url", url);
            PhotoActivity photoActivity = this.activity;
            // The three checks skip stale callbacks: an earlier load failure, a redirect, or a
            // page that has since been replaced.
            if (!photoActivity.loadFailed && url.equals(photoActivity.nativePath) && g_2.a(view.getUrl(), photoActivity.nativePath)) {
                if (photoActivity.isFinishing() || photoActivity.isDestroyed()) {
                    return;
                }
                SharedPreferences prefs = Session.prefs;
                if (prefs == null) {
                    g_2.h("sp");
                    throw null;
                }
                String token = prefs.getString("token", null);
                // A missing token or guest value is sent as an empty string rather than left out.
                JSONObject params = new JSONObject().put("token", token == null ? "" : token);
                SharedPreferences guestPrefs = Session.prefs;
                if (guestPrefs == null) {
                    g_2.h("sp");
                    throw null;
                }
                String guest = guestPrefs.getString("guest", null);
                params = params.put("guest", guest == null ? "" : guest);
                // Set before the probe so that shouldOverrideUrlLoading accepts dyphoto links from
                // this point on.
                photoActivity.pageLoaded = true;
                view.evaluateJavascript("typeof startNativePhotos === 'function'", new PhotoDraftCallback(photoActivity, view, this, params));
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        g_2.e("view", webView);
        g_2.e("request", webResourceRequest);
        g_2.e("error", webResourceError);
        // Failures of sub-resources such as a single image are ignored; only a failure of the main
        // document shows the retry view.
        if (webResourceRequest.isForMainFrame()) {
            PhotoActivity.showRetry(this.activity);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        g_2.e("view", webView);
        g_2.e("request", webResourceRequest);
        g_2.e("response", webResourceResponse);
        if (webResourceRequest.isForMainFrame()) {
            PhotoActivity.showRetry(this.activity);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        g_2.e("view", webView);
        g_2.e("request", webResourceRequest);
        Uri url = webResourceRequest.getUrl();
        // Every branch returns true, so the WebView never navigates on its own; links from
        // subframes or from any other page are simply dropped.
        if (!webResourceRequest.isForMainFrame() || !g_2.a(webView.getUrl(), this.activity.nativePath)) {
            return true;
        }
        PhotoActivity photoActivity = this.activity;
        // Links are accepted only after onPageFinished has set pageLoaded, and only with the
        // dyphoto scheme and no query or fragment.
        if (!photoActivity.pageLoaded || !g_2.a(url.getScheme(), "dyphoto") || url.getQuery() != null || url.getFragment() != null) {
            return true;
        }
        String path = url.getPath();
        if (path == null || path.length() == 0) {
            String host = url.getHost();
            PhotoActivity.handleAction(photoActivity, host == null ? "" : host);
            return true;
        }
        // Links with a path act only when the user tapped them; links started by script are
        // ignored.
        if (webResourceRequest.hasGesture()) {
            List<String> pathSegments = url.getPathSegments();
            if (g_2.a(url.getHost(), "author") && pathSegments.size() == 1) {
                String authorId = (String) CollectionsKt.first(pathSegments);
                g_2.b(authorId);
                // Accepts 1 to 16 digits without a leading zero, so "42" opens the grid while
                // "042" or "abc" does nothing.
                Pattern pattern = Pattern.compile("[1-9][0-9]{0,15}");
                g_2.d("compile(...)", pattern);
                if (pattern.matcher(authorId).matches()) {
                    SharedPreferences prefs = Session.prefs;
                    if (prefs == null) {
                        g_2.h("sp");
                        throw null;
                    }
                    String token = prefs.getString("token", null);
                    // A missing or empty token sends the user to login instead of the author grid.
                    if (token == null || token.length() == 0) {
                        photoActivity.openLogin();
                    } else {
                        Intent intent = new Intent(photoActivity, GridActivity.class).putExtra("mode", "author").putExtra("id", authorId).putExtra("title", "\u4f5c\u8005\u4e3b\u9875");
                        g_2.d("putExtra(...)", intent);
                        photoActivity.startActivity(intent);
                    }
                }
                return true;
            }
            g_2.b(pathSegments);
            String photoId = (String) CollectionsKt.firstOrNull(pathSegments);
            if (photoId != null) {
                // The first segment counts as a photo id only if it is exactly 32 lowercase hex
                // characters.
                Pattern pattern = Pattern.compile("[a-f0-9]{32}");
                g_2.d("compile(...)", pattern);
                if (!pattern.matcher(photoId).matches()) {
                    photoId = null;
                }
            }
            if (photoId != null && pathSegments.size() == 1) {
                String host = url.getHost();
                if (host != null) {
                    int hashCode = host.hashCode();
                    // The hash comparison is only a pre-check; equals decides whether the host is
                    // download or share.
                    if (hashCode != 109400031) {
                        if (hashCode == 1427818632 && host.equals("download")) {
                            photoActivity.requestDownload(new PhotoDownload(photoId, null));
                        }
                    } else if (host.equals("share")) {
                        // The shared text is an https link carrying go=web and the photo id as
                        // query parameters, offered through a chooser.
                        Uri shareUri = new Uri.Builder().scheme("https").authority("photo-share.example").path("/").appendQueryParameter("go", "web").appendQueryParameter("photo", photoId).build();
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", shareUri.toString());
                        photoActivity.startActivity(Intent.createChooser(intent, (CharSequence) null));
                    }
                }
            }
            if (photoId != null && pathSegments.size() == 2 && g_2.a(url.getHost(), "post-download")) {
                String segment = pathSegments.get(1);
                g_2.d("get(...)", segment);
                Number parsed = StringsKt.toIntOrNull(segment);
                if (parsed != null) {
                    int intValue = parsed.intValue();
                    Number index = intValue >= 0 && intValue < 9 ? parsed : null;
                    if (index != null) {
                        photoActivity.requestDownload(new PhotoDownload(photoId, index.intValue()));
                    }
                }
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
