/*
 * Drives one form that serves several account flows (login, register, bind and others chosen by
 * AuthMode). onCreate inflates the layout, checks that every required child view exists and stores
 * the views in an AuthBinding. It then attaches one AuthClickListener per clickable view and uses
 * the intent and Session to decide whether the skip button and reason text appear, finishing with
 * setMode(LOGIN). setMode is the single place that reshapes the form for a mode, and it also hides
 * the error text that showError reveals. The mode field and the countdown timer are shared state:
 * modeName reads mode, while startCountdown and onDestroy both cancel the held timer.
 */
package com.dy.app;

import app.util.ViewFinder;

import app.ui.AuthClickListener;
import app.ui.AuthMode;
import app.ui.CodeCountdownTimer;

import app.binding.AuthBinding;

import a1.g_2;

import android.os.Bundle;
import android.os.CountDownTimer;
import app.common.Session;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


public final class AuthActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set once in onCreate. Every later access null-checks it, and a null value leads to
     * g_2.h("b") followed by throw null, so no method here may run before onCreate has built it.
     */
    public AuthBinding binding;
    public boolean pending;
    /**
     * The current form mode. It starts as LOGIN, changes only through setMode, and is what
     * modeName turns into a string.
     */
    public AuthMode mode = AuthMode.LOGIN;
    /**
     * The one running countdown. startCountdown keeps it so it can cancel the previous one, and
     * onDestroy cancels the last one; it stays null until the first countdown starts.
     */
    public CountDownTimer timer;

    /**
     * Maps the mode's ordinal to a lowercase name: ordinals 1, 2 and 3 give "register", "reset"
     * and "bind", and ordinal 0 or any other value gives the empty string. For example, a mode
     * with ordinal 2 yields "reset".
     */
    public static final String modeName(AuthActivity authActivity) {
        int ordinal = authActivity.mode.ordinal();
        return ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "" : "bind" : "reset" : "register";
    }

    public static final void startCountdown(AuthActivity authActivity) {
        CountDownTimer countDownTimer = authActivity.timer;
        // Cancelling first keeps at most one timer alive, so repeated calls never leave two
        // countdowns running against the same activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 * 1000L is 60000 ms, one minute. CountDownTimer.start() returns the timer itself, so
        // the field holds the instance that is running.
        authActivity.timer = new CodeCountdownTimer(authActivity, 60 * 1000L).start();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean z;
        String str;
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without attaching to a parent; the view is attached only by setContentView,
        // once every required child has been found.
        View view = layoutInflater.inflate(2131558429, null, false);
        // Each lookup updates missingId so the error names the first view that is absent
        int missingId = 2131361892;
        EditText bindInput = (EditText) ViewFinder.findChildViewById(2131361892, view);
        if (bindInput != null) {
            missingId = 2131361893;
            TextView bindHint = (TextView) ViewFinder.findChildViewById(2131361893, view);
            if (bindHint != null) {
                missingId = 2131361954;
                EditText codeInput = (EditText) ViewFinder.findChildViewById(2131361954, view);
                if (codeInput != null) {
                    missingId = 2131361955;
                    LinearLayout codeRow = (LinearLayout) ViewFinder.findChildViewById(2131361955, view);
                    if (codeRow != null) {
                        missingId = 2131362009;
                        EditText accountInput = (EditText) ViewFinder.findChildViewById(2131362009, view);
                        if (accountInput != null) {
                            missingId = 2131362015;
                            TextView errorText = (TextView) ViewFinder.findChildViewById(2131362015, view);
                            if (errorText != null) {
                                missingId = 2131362138;
                                TextView modeLink = (TextView) ViewFinder.findChildViewById(2131362138, view);
                                if (modeLink != null) {
                                    missingId = 2131362139;
                                    TextView forgotLink = (TextView) ViewFinder.findChildViewById(2131362139, view);
                                    if (forgotLink != null) {
                                        missingId = 2131362215;
                                        EditText passwordInput = (EditText) ViewFinder.findChildViewById(2131362215, view);
                                        if (passwordInput != null) {
                                            missingId = 2131362242;
                                            TextView reasonText = (TextView) ViewFinder.findChildViewById(2131362242, view);
                                            if (reasonText != null) {
                                                missingId = 2131362276;
                                                TextView sendCodeButton = (TextView) ViewFinder.findChildViewById(2131362276, view);
                                                if (sendCodeButton != null) {
                                                    missingId = 2131362296;
                                                    TextView skipButton = (TextView) ViewFinder.findChildViewById(2131362296, view);
                                                    if (skipButton != null) {
                                                        missingId = 2131362329;
                                                        TextView submitButton = (TextView) ViewFinder.findChildViewById(2131362329, view);
                                                        if (submitButton != null) {
                                                            missingId = 2131362338;
                                                            TextView loginTab = (TextView) ViewFinder.findChildViewById(2131362338, view);
                                                            if (loginTab != null) {
                                                                missingId = 2131362342;
                                                                TextView registerTab = (TextView) ViewFinder.findChildViewById(2131362342, view);
                                                                if (registerTab != null) {
                                                                    // The root of the inflated layout must itself be a
                                                                    // ScrollView, or this cast throws
                                                                    // ClassCastException.
                                                                    ScrollView rootView = (ScrollView) view;
                                                                    // The binding is stored before anything reads it,
                                                                    // because every later step, setMode included, goes
                                                                    // through this.binding.
                                                                    this.binding = new AuthBinding(rootView, bindInput,
                                                                            bindHint, codeInput, codeRow, accountInput,
                                                                            errorText, modeLink, forgotLink,
                                                                            passwordInput, reasonText, sendCodeButton,
                                                                            skipButton, submitButton, loginTab,
                                                                            registerTab);
                                                                    setContentView(rootView);
                                                                    AuthBinding authBinding = this.binding;
                                                                    // str2, and str below, only carry the "b" argument
                                                                    // that the null checks pass to g_2.h.
                                                                    String str2 = "b";
                                                                    if (authBinding == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    // Each clickable view gets its own AuthClickListener
                                                                    // holding this activity. The indices run from 0 to 6
                                                                    // across this method, one per view.
                                                                    authBinding.loginTab.setOnClickListener(new AuthClickListener(this, 0));
                                                                    AuthBinding authBinding2 = this.binding;
                                                                    if (authBinding2 == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    authBinding2.registerTab.setOnClickListener(new AuthClickListener(this, 1));
                                                                    AuthBinding authBinding3 = this.binding;
                                                                    if (authBinding3 == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    authBinding3.forgotLink.setOnClickListener(new AuthClickListener(this, 2));
                                                                    AuthBinding authBinding4 = this.binding;
                                                                    if (authBinding4 == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    authBinding4.modeLink.setOnClickListener(new AuthClickListener(this, 3));
                                                                    AuthBinding authBinding5 = this.binding;
                                                                    if (authBinding5 == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    authBinding5.sendCodeButton.setOnClickListener(new AuthClickListener(this, 4));
                                                                    AuthBinding authBinding6 = this.binding;
                                                                    if (authBinding6 == null) {
                                                                        g_2.h("b");
                                                                        throw null;
                                                                    }
                                                                    authBinding6.submitButton.setOnClickListener(new AuthClickListener(this, 5));
                                                                    // The skip button and the reason text show only when
                                                                    // the "guest" extra is true or Session.isGuest() returns true.
                                                                    if (getIntent().getBooleanExtra("guest", false) || Session.isGuest()) {
                                                                        z = true;
                                                                        str = str2;
                                                                    } else {
                                                                        z = false;
                                                                        str = str2;
                                                                    }
                                                                    AuthBinding authBinding7 = this.binding;
                                                                    if (authBinding7 == null) {
                                                                        g_2.h(str);
                                                                        throw null;
                                                                    }
                                                                    // 0 is View.VISIBLE and 8 is View.GONE, so for a
                                                                    // non-guest the skip button takes no space in the
                                                                    // layout.
                                                                    authBinding7.skipButton.setVisibility(z ? 0 : 8);
                                                                    AuthBinding authBinding8 = this.binding;
                                                                    if (authBinding8 == null) {
                                                                        g_2.h(str);
                                                                        throw null;
                                                                    }
                                                                    // The listener is attached even when the button is
                                                                    // hidden; a GONE view receives no taps, so it only
                                                                    // acts in the guest case.
                                                                    authBinding8.skipButton.setOnClickListener(new AuthClickListener(this, 6));
                                                                    String stringExtra = getIntent().getStringExtra("reason");
                                                                    // A missing "reason" extra becomes the empty string.
                                                                    // The empty string is then replaced by the default
                                                                    // prompt, so this path never leaves reasonText
                                                                    // blank, while a non-empty extra is shown as given.
                                                                    if (stringExtra == null) {
                                                                        stringExtra = "";
                                                                    }
                                                                    if (stringExtra.length() == 0) {
                                                                        stringExtra = "登录后就能点赞、评论、收藏、开会员";
                                                                    }
                                                                    AuthBinding authBinding9 = this.binding;
                                                                    if (authBinding9 == null) {
                                                                        g_2.h(str);
                                                                        throw null;
                                                                    }
                                                                    authBinding9.reasonText.setText(stringExtra);
                                                                    AuthBinding authBinding10 = this.binding;
                                                                    if (authBinding10 == null) {
                                                                        g_2.h(str);
                                                                        throw null;
                                                                    }
                                                                    // The reason text uses the same guest flag as the
                                                                    // skip button, so the two appear or vanish together.
                                                                    authBinding10.reasonText.setVisibility(z ? 0 : 8);
                                                                    // Runs last because setMode reads the binding. It
                                                                    // applies the login layout and hides errorText, even
                                                                    // though mode already starts as LOGIN.
                                                                    setMode(AuthMode.LOGIN);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null. getResourceName resolves
        // missingId to text, and the failure is thrown as a NullPointerException.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Stops a countdown begun by startCountdown so it does not keep running after the activity
        // is destroyed; a null timer means none was ever started.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Makes the error line visible and fills it, using a fixed fallback message when str is null.
     * It stays visible until setMode hides it again.
     */
    public final void showError(String str) {
        AuthBinding authBinding = this.binding;
        if (authBinding == null) {
            g_2.h("b");
            throw null;
        }
        authBinding.errorText.setVisibility(0);
        AuthBinding authBinding2 = this.binding;
        if (authBinding2 == null) {
            g_2.h("b");
            throw null;
        }
        if (str == null) {
            str = "出错了";
        }
        authBinding2.errorText.setText(str);
    }

    /**
     * Stores the mode first and then sets every view that depends on it, so each call fully
     * replaces the layout state left by the previous mode.
     */
    public final void setMode(AuthMode authMode) {
        this.mode = authMode;
        AuthBinding authBinding = this.binding;
        String str = "b";
        if (authBinding == null) {
            g_2.h(str);
            throw null;
        }
        // In LOGIN or REGISTER exactly one tab is selected; in any other mode neither tab is.
        authBinding.loginTab.setSelected(authMode == AuthMode.LOGIN);
        AuthBinding authBinding2 = this.binding;
        if (authBinding2 == null) {
            g_2.h(str);
            throw null;
        }
        authBinding2.registerTab.setSelected(authMode == AuthMode.REGISTER);
        AuthMode authMode2 = AuthMode.LOGIN;
        // z is true for every mode except LOGIN, so the code row is gone for login and shown for
        // all other modes, for example BIND.
        boolean z = authMode != authMode2;
        AuthBinding authBinding3 = this.binding;
        if (authBinding3 == null) {
            g_2.h(str);
            throw null;
        }
        authBinding3.codeRow.setVisibility(z ? 0 : 8);
        AuthBinding authBinding4 = this.binding;
        if (authBinding4 == null) {
            g_2.h(str);
            throw null;
        }
        // The bind input and its hint both appear only in BIND mode.
        authBinding4.bindInput.setVisibility(authMode == AuthMode.BIND ? 0 : 8);
        AuthBinding authBinding5 = this.binding;
        if (authBinding5 == null) {
            g_2.h(str);
            throw null;
        }
        authBinding5.bindHint.setVisibility(authMode == AuthMode.BIND ? 0 : 8);
        AuthBinding authBinding6 = this.binding;
        if (authBinding6 == null) {
            g_2.h(str);
            throw null;
        }
        // authMode2 is LOGIN, so the forgot link shows only in login mode.
        authBinding6.forgotLink.setVisibility(authMode == authMode2 ? 0 : 8);
        AuthMode authMode3 = AuthMode.REGISTER;
        // z2 keeps the mode link for LOGIN and REGISTER only, so it is gone in every other mode,
        // for example BIND.
        boolean z2 = authMode == authMode3 || authMode == authMode2;
        AuthBinding authBinding7 = this.binding;
        if (authBinding7 == null) {
            g_2.h(str);
            throw null;
        }
        authBinding7.modeLink.setVisibility(z2 ? 0 : 8);
        AuthBinding authBinding8 = this.binding;
        if (authBinding8 == null) {
            g_2.h(str);
            throw null;
        }
        // The label is picked by ordinal: 0 keeps the initial login label, 1 to 3 replace it, and
        // any other ordinal throws NoWhenBranchMatchedException before any text is set.
        int ordinal = authMode.ordinal();
        String str2 = "登录";
        if (ordinal != 0) {
            if (ordinal == 1) {
                str2 = "注册";
            } else if (ordinal == 2) {
                str2 = "重置密码";
            } else if (ordinal == 3) {
                str2 = "绑定并登录";
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        authBinding8.submitButton.setText(str2);
        AuthBinding authBinding9 = this.binding;
        if (authBinding9 == null) {
            g_2.h(str);
            throw null;
        }
        // LOGIN gets the plain password hint; every other mode gets the hint for setting a new
        // password of at least 8 characters.
        authBinding9.passwordInput.setHint(authMode == authMode2 ? "密码" : "设置密码（至少 8 位）");
        AuthBinding authBinding10 = this.binding;
        if (authBinding10 == null) {
            g_2.h(str);
            throw null;
        }
        // Switching mode always hides the error line, so a message shown for the previous form
        // does not carry over.
        authBinding10.errorText.setVisibility(8);
    }
}
