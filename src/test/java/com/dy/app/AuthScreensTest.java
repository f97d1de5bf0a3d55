/*
 * Robolectric tests of the sign-in, registration, password-reset, account-binding, guest and
 * account screens. Each test drives AuthActivity or AccountActivity through its binding's views
 * and then checks the error text, the toasts and the Session state. Verification codes are read
 * back from the server's /_test/code endpoint, so a test can type the real code or a wrong one.
 * Requests are asynchronous, so the tests wait on the activity's pending flag or on a toast before
 * they assert anything.
 */
package com.dy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.common.Session;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in and account screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest extends ScreenTest {

    static AuthActivity openAuth() {
        return open(AuthActivity.class);
    }

    /**
     * Asks the server for the last code it issued for this email and purpose. The purposes used
     * here are "register", "reset" and "bind", and each must match the mode the screen was in when
     * it sent the code.
     */
    static String code(String email, String purpose) throws Exception {
        return call("GET", "/_test/code?email=" + email + "&purpose=" + purpose, null, null).getString("code");
    }

    /**
     * Waiting until pending clears ensures the request has finished and the screen has applied its
     * result before the caller asserts. A click that fails a local check never sets pending, so
     * the wait returns at once.
     */
    static void submit(AuthActivity a) {
        a.binding.submitButton.performClick();
        waitFor(() -> !a.pending);
    }

    @Test
    public void j37SendsTheEmailCodeAndCountsDown() throws Exception {
        AuthActivity a = openAuth();
        a.binding.registerTab.performClick();
        a.binding.sendCodeButton.performClick();
        // A missing email is caught before any request is made. That is why pending is still false
        // on the next line and no wait is needed.
        assertEquals("先填邮箱", a.binding.errorText.getText().toString());
        assertFalse(a.pending);

        a.binding.email.setText("not-an-email");
        a.binding.sendCodeButton.performClick();
        // A badly formed email does go out as a request, so the error text only appears once
        // pending clears.
        waitFor(() -> !a.pending);
        assertEquals("邮箱格式不对", a.binding.errorText.getText().toString());
        // After that failure the send button is enabled again, so the user can retry.
        assertTrue(a.binding.sendCodeButton.isEnabled());

        a.binding.email.setText("new@example.com");
        a.binding.sendCodeButton.performClick();
        waitForToast("验证码已发送，注意查收（可能在垃圾箱）");
        assertEquals(6, code("new@example.com", "register").length());
        // After a successful send, the button stays disabled and shows a countdown whose text ends
        // in "s".
        assertFalse(a.binding.sendCodeButton.isEnabled());
        assertTrue(a.binding.sendCodeButton.getText().toString().endsWith("s"));
    }

    @Test
    public void j38LogsInWithThePassword() throws Exception {
        AuthActivity a = openAuth();
        a.binding.email.setText("alice@example.com");
        a.binding.submitButton.performClick();
        // A missing password is also rejected locally, which is why a plain click is used here
        // instead of submit.
        assertEquals("先填密码", a.binding.errorText.getText().toString());

        a.binding.password.setText("wrong-pass-0");
        submit(a);
        assertEquals("邮箱或密码不对", a.binding.errorText.getText().toString());
        assertFalse(Session.isSignedIn());

        a.binding.password.setText("alice-pass-1");
        submit(a);
        assertTrue(Session.isSignedIn());
        assertEquals("10001", Session.prefs.getString("uid", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j39RegistersWithTheCodeTheServerSent() throws Exception {
        AuthActivity a = openAuth();
        a.binding.registerTab.performClick();
        assertEquals("注册", a.binding.submitButton.getText().toString());
        a.binding.email.setText("dora@example.com");
        a.binding.password.setText("dora-pass-1");
        a.binding.submitButton.performClick();
        assertEquals("先填邮箱验证码", a.binding.errorText.getText().toString());

        a.binding.sendCodeButton.performClick();
        waitForToast("验证码已发送，注意查收（可能在垃圾箱）");
        // This picks a code that is sure to differ from the one issued: "111111" if the server's
        // code happens to be "000000", otherwise "000000".
        a.binding.code.setText("000000".equals(code("dora@example.com", "register")) ? "111111" : "000000");
        submit(a);
        assertEquals("验证码不对或已过期", a.binding.errorText.getText().toString());
        assertFalse(Session.isSignedIn());

        // The same email and purpose return the code sent earlier, and this time the sign-up
        // succeeds.
        a.binding.code.setText(code("dora@example.com", "register"));
        submit(a);
        assertTrue(Session.isSignedIn());
        JSONObject me = user(Session.prefs.getString("uid", ""));
        assertEquals("dora@example.com", me.getString("email"));
    }

    @Test
    public void j40ResetsThePasswordWithANewCode() throws Exception {
        AuthActivity a = openAuth();
        a.binding.forgotLink.performClick();
        assertEquals("重置密码", a.binding.submitButton.getText().toString());
        a.binding.email.setText("bob@example.com");
        a.binding.sendCodeButton.performClick();
        waitForToast("验证码已发送，注意查收（可能在垃圾箱）");
        a.binding.code.setText(code("bob@example.com", "reset"));
        a.binding.password.setText("bob-new-pass-2");
        submit(a);
        // A completed reset signs the user in directly, as uid 10002, without a separate login.
        assertTrue(Session.isSignedIn());
        assertEquals("10002", Session.prefs.getString("uid", null));
        // The new password signs in; the old one no longer does.
        assertNotNull(signIn("bob@example.com", "bob-new-pass-2"));
        // The login call is made directly against the API. The old password is now refused with
        // the server's "bad_login" code.
        assertEquals("bad_login", call("POST", "/app/api/auth/login",
                new JSONObject().put("email", "bob@example.com").put("password", "bob-pass-12"), null).getString("code"));
    }

    @Test
    public void j41BindsTheOldAccount() throws Exception {
        AuthActivity a = openAuth();
        a.binding.modeLink.performClick();
        assertEquals("绑定并登录", a.binding.submitButton.getText().toString());
        assertEquals(View.VISIBLE, a.binding.bindInput.getVisibility());
        a.binding.email.setText("old@example.com");
        a.binding.password.setText("old-pass-123");
        a.binding.sendCodeButton.performClick();
        waitForToast("验证码已发送，注意查收（可能在垃圾箱）");
        a.binding.code.setText(code("old@example.com", "bind"));
        // A plain click is used because the missing bind code is caught locally, after the email
        // code has already been filled in.
        a.binding.submitButton.performClick();
        assertEquals("先填绑定码（在机器人里发 /bindapp 获取）", a.binding.errorText.getText().toString());

        a.binding.bindCode.setText("BIND7788");
        submit(a);
        // Binding signs in as the existing account 10003 rather than creating a new one, and the
        // server keeps the email on that account.
        assertEquals("10003", Session.prefs.getString("uid", null));
        assertEquals("old@example.com", user("10003").getString("email"));
    }

    @Test
    public void j42ContinuesAsAGuest() {
        // The "guest" extra makes the screen show the skip button and a reason text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("guest", true);
        AuthActivity a = open(AuthActivity.class, intent);
        assertEquals(View.VISIBLE, a.binding.skipButton.getVisibility());
        assertEquals("登录后就能点赞、评论、收藏、开会员", a.binding.reasonText.getText().toString());
        a.binding.skipButton.performClick();
        assertTrue(a.isFinishing());
        // Skipping finishes the screen and starts MainActivity, and the user stays signed out.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Session.isSignedIn());
    }

    @Test
    public void j43ShowsTheAccount() throws Exception {
        signInAlice();
        AccountActivity a = open(AccountActivity.class);
        // The account data loads asynchronously, so the test waits until the uid view has been
        // filled.
        waitFor(() -> a.binding.uidView.getText().length() > 0);
        assertEquals("alice@example.com", a.binding.emailView.getText().toString());
        assertEquals("10001", a.binding.uidView.getText().toString());
        assertEquals("未绑定　·　在机器人里发 /bindapp 取绑定码", a.binding.telegramView.getText().toString());
        assertEquals(View.VISIBLE, a.binding.oldPassword.getVisibility());
    }

    @Test
    public void j44ChangesThePassword() throws Exception {
        signInAlice();
        AccountActivity a = open(AccountActivity.class);
        a.binding.oldPassword.setText("alice-pass-1");
        a.binding.newPassword.setText("alice-pass-2");
        a.binding.confirmPassword.setText("alice-pass-3");
        // Mismatched new passwords are caught without a request, so the toast can be read at once.
        a.binding.secondaryButton.performClick();
        assertEquals("两次输入的新密码不一样", toast());

        a.binding.confirmPassword.setText("alice-pass-2");
        a.binding.secondaryButton.performClick();
        // Success shows a toast and closes the screen; the new password then signs in through the
        // API.
        waitForToast("密码已修改，其它设备已退出登录");
        assertTrue(a.isFinishing());
        assertNotNull(signIn("alice@example.com", "alice-pass-2"));
    }
}
