/*
 * Checks the routes into screens. Clicks through the main screen's listener and its member
 * shortcut must each start the expected activity. A stored session the server rejects must end in
 * sign-out, and a guest token must send the account screen to sign-in. Each test seeds a session
 * or the preferences, opens a screen, and reads the launch it queued through next or the shadow.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.common.Session;

import app.ui.MainActivityClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens open the way the app opens them: from the feed's "mine" panel (its works and folders
 * shortcuts are in MinePanelTest), from an action that needs a member, and from a session the
 * server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenEntryTest extends ScreenTest {

    /**
     * Pops the next started intent from the shadow's queue and returns its target class name, or
     * null when nothing was started, so each call consumes exactly one launch.
     */
    static String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void theMinePanelOpensTheScreens() throws Exception {
        signInAlice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drops launches made while the main screen set itself up, so the first next() sees only
        // the click's.
        shadowOf(main).clearNextStartedActivities();

        new MainActivityClickListener(main, 12).onClick(null);
        assertEquals(AccountActivity.class.getName(), next(main));
        new MainActivityClickListener(main, 9).onClick(null);
        assertEquals(DraftsActivity.class.getName(), next(main));
        new MainActivityClickListener(main, 13).onClick(null);
        assertEquals(SearchActivity.class.getName(), next(main));
        main.openMemberIfLoggedIn();
        assertEquals(MemberActivity.class.getName(), next(main));
    }

    @Test
    public void anExpiredSessionSignsOutToTheSignInScreen() throws Exception {
        // The server knows neither this token nor this session, so the member screen is expected
        // to finish, send to sign-in and leave the preferences empty.
        Session.prefs.edit().putString("token", "no-such-token").putString("uid", "10001").apply();
        MemberActivity a = open(MemberActivity.class);
        waitFor(() -> a.isFinishing());
        assertEquals(AuthActivity.class.getName(), next(a));
        assertTrue(Session.prefs.getAll().isEmpty());
    }

    @Test
    public void aGuestIsAskedToSignInForTheAccount() throws Exception {
        String guest = call("POST", "/app/api/guest", new JSONObject().put("app", true), null).getString("token");
        Session.prefs.edit().putString("guest", guest).apply();
        AccountActivity a = open(AccountActivity.class);
        // Peeks rather than pops, so the launch stays queued for the read below.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getBooleanExtra("guest", false));
    }
}
