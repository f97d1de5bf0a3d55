/*
 * Sets up process-wide state when the application starts. It publishes the application context in
 * a static field, opens the "dy_session" preferences in private mode for Session, and hands the
 * context to WatchHistory. It also registers two lifecycle callback handlers and gives WorkManager
 * a default configuration.
 */
package com.dy.app;

import app.ui.ActivityLifecycleHandler;
import app.ui.WatchHistory;

import a1.g_2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import app.common.Session;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

public final class App extends Application implements Configuration.Provider {
    /**
     * volatile makes the value written in onCreate visible to any thread that reads it later.
     */
    public static volatile Context appContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the "dy_session" preferences.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("dy_session", 0);
        g_2.d("getSharedPreferences(...)", sharedPreferences);
        Session.prefs = sharedPreferences;
        Context applicationContext = getApplicationContext();
        g_2.d("getApplicationContext(...)", applicationContext);
        WatchHistory.context = applicationContext;
        // Two handler instances, told apart by the arguments 0 and 1, are both called for every
        // activity's lifecycle events.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(0));
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(1));
    }

    /**
     * WorkManager starts from here on first use (the notification check): the libraries'
     * manifest entries that would start it are not merged into this app's manifest.
     */
    @NonNull
    @Override
    public final Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
