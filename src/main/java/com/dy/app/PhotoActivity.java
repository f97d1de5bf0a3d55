/*
 * Hosts a web page in a WebView, with a hidden retry button and a bottom navigation bar, and turns
 * action strings into native steps. onCreate builds the views and finishes by calling load, which
 * hides the retry button and starts a loading coroutine; showRetry is the failure path that brings
 * the button back. handleAction maps each action to nav visibility, sign-in, a session wipe, the
 * member screen or closing. The pageLoaded, refreshOnResume and closing flags, together with
 * whether the current URL equals nativePath, decide when close and onResume run script in the page
 * instead of acting directly.
 */
package com.dy.app;

import kotlin.coroutines.EmptyCoroutineContext;

import app.ui.PhotoResultCallback;
import app.ui.PhotoHelper;
import app.ui.PhotoCallback;
import app.ui.PhotoDownload;
import app.ui.DownloadPhotoJob;
import app.ui.StudioDialogs;
import app.ui.FileChooserClient;
import app.ui.PhotoWebViewClient;
import app.ui.PhotoScreenResolver;
import app.ui.PhotoLoadTask;
import app.ui.BackPressHandler;
import app.ui.ExposureTracker;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import app.common.Session;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.activity.result.ActivityResultLauncher;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import java.util.LinkedHashSet;

import nav.NavBar;

import runtime.Checks;

public final class PhotoActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public WebView web;

    public TextView retry;

    public LinearLayout nav;

    /**
     * Cleared by load and showRetry; close and onResume only run page script while it is true.
     */
    public boolean pageLoaded;

    public boolean loadFailed;

    /**
     * Set just before the member screen opens, so a later onResume asks the page to refresh; it is
     * cleared only once that refresh actually runs.
     */
    public boolean refreshOnResume;

    /**
     * Set when close hands off to page script, so any further close call returns at once instead
     * of running the script again.
     */
    public boolean closing;

    /**
     * Any callback still held when the activity is destroyed receives null.
     */
    public ValueCallback fileCallback;

    public final Lazy initialScreen = LazyKt.lazy(new PhotoScreenResolver(this, 2));

    /**
     * Insertion-ordered set of downloads already launched; a request equal to one still present
     * does not start a second job.
     */
    public final LinkedHashSet downloads = new LinkedHashSet();

    /**
     * Single slot for a request waiting on the storage permission; while it is occupied, further
     * requests that also lack the permission are dropped.
     */
    public PhotoDownload pendingDownload = null;

    public final String nativePath;

    /**
     * Both launchers are created as field initializers, so they exist before onCreate runs;
     * requestDownload uses the permission launcher.
     */
    public final ActivityResultLauncher storagePermissionLauncher = registerForResult(new ActivityResultContracts.RequestPermission(), new PhotoCallback(this, 0));

    public final ActivityResultLauncher fileChooserLauncher = registerForResult(new ActivityResultContracts.StartActivityForResult(), new PhotoCallback(this, 1));

    /**
     * Derives nativePath from the dy.host system property, falling back to a built-in host when
     * the property is unset.
     */
    public PhotoActivity() {
        String base = System.getProperty("dy.host", "https://media.example");
        CharSequence sequence;
        // Drop trailing slashes from the base address.
        int i = base.length() - 1;
        // Scans backwards from the last character: for "host//" the loop steps past both slashes,
        // stops at 't' and keeps "host", giving "host/app/photos-native". A value made only of
        // slashes leaves an empty prefix.
        while (true) {
            if (base.charAt(i) != '/') {
                sequence = base.subSequence(0, i + 1);
                break;
            }
            if (i - 1 < 0) {
                sequence = "";
                break;
            }
            i--;
        }
        nativePath = sequence.toString() + "/app/photos-native";
    }

    /**
     * Action strings that match no case fall through the switch and do nothing.
     */
    public static final void handleAction(PhotoActivity photoActivity, String str) {
        photoActivity.getClass();
        switch (str) {
            case "square":
                LinearLayout linearLayout = photoActivity.nav;
                if (linearLayout == null) {
                    Checks.throwUninitialized("nav");
                    throw null;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so "square" shows the bottom bar and
                // "overlay" hides it.
                linearLayout.setVisibility(0);
                break;
            case "overlay":
                LinearLayout linearLayout2 = photoActivity.nav;
                if (linearLayout2 == null) {
                    Checks.throwUninitialized("nav");
                    throw null;
                }
                linearLayout2.setVisibility(8);
                break;
            case "login":
                photoActivity.openLogin();
                break;
            case "renew":
                SharedPreferences sharedPreferences = Session.prefs;
                if (sharedPreferences == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                // The token is read before the preferences are cleared, so loggedIn reflects the
                // session about to be wiped; reading it after the clear would always take the
                // reload branch.
                String token = sharedPreferences.getString("token", null);
                boolean loggedIn = !(token == null || token.length() == 0);
                ExposureTracker.reset();
                SharedPreferences sharedPreferences2 = Session.prefs;
                if (sharedPreferences2 == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                sharedPreferences2.edit().clear().apply();
                // A user who had a token is sent to sign in again, while one without a token just
                // gets the page reloaded.
                if (loggedIn) {
                    photoActivity.openLogin();
                    break;
                } else {
                    photoActivity.load();
                    break;
                }
            case "credits":
            case "member":
                SharedPreferences sharedPreferences3 = Session.prefs;
                if (sharedPreferences3 == null) {
                    Checks.throwUninitialized("sp");
                    throw null;
                }
                String memberToken = sharedPreferences3.getString("token", null);
                boolean hasToken = !(memberToken == null || memberToken.length() == 0);
                if (!hasToken) {
                    photoActivity.openLogin();
                    break;
                } else {
                    // Marked before launching so that coming back to this screen triggers a page
                    // refresh in onResume.
                    photoActivity.refreshOnResume = true;
                    // Only "credits" adds the mode extra; "member" opens the same screen without
                    // it.
                    Intent putExtra = str.equals("credits") ? new Intent(photoActivity, (Class<?>) MemberActivity.class).putExtra("mode", "credits") : new Intent(photoActivity, (Class<?>) MemberActivity.class);
                    Checks.checkNotNullExpressionValue("putExtra(...)", putExtra);
                    photoActivity.startActivity(putExtra);
                    break;
                }
            case "video":
                // The studio is opened only when this screen was not started with returnToStudio;
                // in both cases this screen then closes.
                if (!photoActivity.getIntent().getBooleanExtra("returnToStudio", false)) {
                    StudioDialogs.openStudio(photoActivity);
                }
                photoActivity.close();
                break;
            case "close":
                photoActivity.close();
                break;
        }
    }

    /**
     * Failure path for loading: sets loadFailed, drops pageLoaded and shows the retry button.
     */
    public static final void showRetry(PhotoActivity photoActivity) {
        photoActivity.loadFailed = true;
        photoActivity.pageLoaded = false;
        TextView textView = photoActivity.retry;
        if (textView != null) {
            textView.setVisibility(0);
        } else {
            Checks.throwUninitialized("retry");
            throw null;
        }
    }

    public final void load() {
        this.loadFailed = false;
        this.pageLoaded = false;
        TextView textView = this.retry;
        if (textView == null) {
            Checks.throwUninitialized("retry");
            throw null;
        }
        textView.setVisibility(8);
        // The task runs in the lifecycle scope, so it is cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoLoadTask(this, null));
    }

    public final void close() {
        // Guards against finishing twice and against running the draft script a second time.
        if (this.closing || isFinishing()) {
            return;
        }
        // Only when launched with returnToStudio and showing the loaded native page is the page
        // asked for a draft; otherwise the activity finishes straight away.
        if (getIntent().getBooleanExtra("returnToStudio", false) && this.pageLoaded) {
            WebView webView = this.web;
            if (webView == null) {
                Checks.throwUninitialized("web");
                throw null;
            }
            if (Checks.areEqual(webView.getUrl(), this.nativePath)) {
                this.closing = true;
                WebView webView2 = this.web;
                if (webView2 != null) {
                    // Returns without finishing; the script result, which may be null, goes to
                    // PhotoResultCallback, and the closing flag keeps later close calls inert
                    // meanwhile.
                    webView2.evaluateJavascript("window.CommunityPhotos?.studioDraft() || null", new PhotoResultCallback(this, 0));
                    return;
                } else {
                    Checks.throwUninitialized("web");
                    throw null;
                }
            }
        }
        finish();
    }

    public final void openLogin() {
        // Passes the current guest state and a reason text along to the sign-in screen.
        startActivity(new Intent(this, (Class<?>) AuthActivity.class).putExtra("guest", Session.isGuest()).putExtra("reason", "登录后可创作图片和解锁配方"));
    }

    public final void requestDownload(PhotoDownload photoDownload) {
        // From API 29 the write-storage check is skipped; below that the permission must already
        // be granted, since 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 29 || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            // add returns false for a request already in the set, so repeating it launches no
            // second job.
            if (this.downloads.add(photoDownload)) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadPhotoJob(photoDownload, this, null));
            }
        } else if (this.pendingDownload == null) {
            // The request is parked here until the permission result arrives through the
            // launcher's callback.
            this.pendingDownload = photoDownload;
            this.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override // base.BaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PhotoHelper episodeDialogs = new PhotoHelper(this);
        LinearLayout root = episodeDialogs.createColumnLayout();
        root.setBackgroundColor(-15987438);
        FrameLayout frameLayout = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all the height the bottom bar leaves.
        root.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        WebView webView = new WebView(this);
        webView.setBackgroundColor(-15987438);
        webView.getSettings().setJavaScriptEnabled(true);
        // File and content access, extra windows and script-opened windows are all disabled; mixed
        // content mode 1 is MIXED_CONTENT_NEVER_ALLOW.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setMixedContentMode(1);
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.setWebViewClient(new PhotoWebViewClient(this));
        // Assigned here, ahead of the load call at the end of onCreate, because close, onResume
        // and onDestroy all read it.
        this.web = webView;
        frameLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        TextView makeButton = episodeDialogs.makeButton("图片页面加载失败，点击重试", false, new PhotoScreenResolver(this, 0));
        this.retry = makeButton;
        makeButton.setVisibility(8);
        TextView textView = this.retry;
        if (textView == null) {
            Checks.throwUninitialized("retry");
            throw null;
        }
        // Gravity 17 is CENTER, so the retry button sits centred over the web view.
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2, 17));
        LinearLayout navBar = NavBar.create(this, "photos", new PhotoScreenResolver(this, 1));
        this.nav = navBar;
        // The bottom navigation only shows when the page opens on the square.
        navBar.setVisibility(!Checks.areEqual((String) this.initialScreen.getValue(), "square") ? 8 : 0);
        LinearLayout linearLayout = this.nav;
        if (linearLayout == null) {
            Checks.throwUninitialized("nav");
            throw null;
        }
        root.addView(linearLayout);
        setContentView(root);
        // Registered with this activity as lifecycle owner, so the back handler goes away with the
        // activity.
        getBackDispatcher().addCallback(this, new BackPressHandler(this, 2));
        // Called last, because load touches retry, which must already be assigned.
        load();
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        ValueCallback valueCallback = this.fileCallback;
        if (valueCallback != null) {
            // A WebView file chooser callback must be answered; null reports that no file was
            // chosen.
            valueCallback.onReceiveValue(null);
        }
        this.fileCallback = null;
        WebView webView = this.web;
        if (webView != null) {
            if (webView == null) {
                Checks.throwUninitialized("web");
                throw null;
            }
            // The WebView is detached from its parent before destroy, so the view tree no longer
            // holds it.
            ViewParent parent = webView.getParent();
            FrameLayout frameLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
            if (frameLayout != null) {
                WebView webView2 = this.web;
                if (webView2 == null) {
                    Checks.throwUninitialized("web");
                    throw null;
                }
                frameLayout.removeView(webView2);
            }
            WebView webView3 = this.web;
            if (webView3 == null) {
                Checks.throwUninitialized("web");
                throw null;
            }
            webView3.destroy();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // Runs only when flagged and on the loaded native page; otherwise the flag stays set for a
        // later resume.
        if (this.refreshOnResume && this.pageLoaded) {
            WebView webView = this.web;
            if (webView == null) {
                Checks.throwUninitialized("web");
                throw null;
            }
            if (Checks.areEqual(webView.getUrl(), this.nativePath)) {
                this.refreshOnResume = false;
                WebView webView2 = this.web;
                if (webView2 != null) {
                    webView2.evaluateJavascript("window.CommunityPhotos?.refresh()", null);
                } else {
                    Checks.throwUninitialized("web");
                    throw null;
                }
            }
        }
    }
}
