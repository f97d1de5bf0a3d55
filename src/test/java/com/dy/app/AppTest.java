/*
 * A Robolectric test of the application's start-up. It checks that the application object is
 * published into the static fields App.appContext and WatchHistory.context, and that Session
 * writes to the "dy_session" preferences file. It also checks that any created activity gets the
 * secure-window flag and is held as the top activity until it pauses.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import app.common.Session;
import android.view.WindowManager;


import app.ui.TopActivity;
import app.ui.WatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startUpOpensTheSessionAndWatchesActivities() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.appContext);
        assertSame(app, WatchHistory.context);
        // Writing through Session.prefs and then reading the same key back from "dy_session" shows
        // that the two are one preferences file.
        Session.prefs.edit().putString("guest", "g1").apply();
        assertEquals("g1", app.getSharedPreferences("dy_session", 0).getString("guest", null));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().resume();
        Activity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        // Masking with FLAG_SECURE picks out that single bit, so any other window flags the
        // activity has do not affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertSame(activity, TopActivity.reference.get());
        controller.pause();
        // After the pause, the field itself must be null; a weak reference that has merely been
        // cleared would fail here.
        assertNull(TopActivity.reference);
    }
}
