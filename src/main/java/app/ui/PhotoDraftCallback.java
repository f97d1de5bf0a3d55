package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dy.app.PhotoActivity;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;

public final class PhotoDraftCallback implements ValueCallback {
    public final PhotoActivity activity;
    public final WebView webView;
    public final PhotoWebViewClient parent;
    public final JSONObject draft;

    public PhotoDraftCallback(PhotoActivity photoActivity, WebView webView, PhotoWebViewClient photoWebViewClient, JSONObject jSONObject) {
        this.activity = photoActivity;
        this.webView = webView;
        this.parent = photoWebViewClient;
        this.draft = jSONObject;
    }

    /**
     * The script result arrives as a JSON-encoded string, so only a boolean true matches "true".
     * Nothing runs once the activity is finishing or destroyed. Starting also needs the page still
     * at nativePath and still loaded (no error or retry since); otherwise the retry is shown.
     */
    @Override
    public final void onReceiveValue(Object obj) {
        String result = (String) obj;
        PhotoActivity activity = this.activity;
        WebView webView = this.webView;
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            if (a1.g_2.a(result, "true") && a1.g_2.a(webView.getUrl(), activity.nativePath) && activity.pageLoaded) {
                Object parsed;
                try {
                    // A missing extra becomes "", which JSONObject rejects, so it also ends up as
                    // null.
                    String stringExtra = activity.getIntent().getStringExtra("photoStudioDraft");
                    parsed = new JSONObject(stringExtra == null ? "" : stringExtra);
                } catch (Throwable e) {
                    parsed = ResultKt.createFailure(e);
                }
                // 草稿读不出来时传 null
                JSONObject savedDraft = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
                String quoted = JSONObject.quote((String) activity.initialScreen.getValue());
                // A null savedDraft is concatenated as the literal null, and quote makes the screen
                // a JS string literal.
                webView.evaluateJavascript("startNativePhotos(" + this.draft + "," + quoted + ",null,'purchased'," + savedDraft
                        + ",true,true,true,true)", null);
            } else {
                PhotoActivity.showRetry(activity);
            }
        }
    }
}
