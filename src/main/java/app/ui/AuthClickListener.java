/*
 * Routes clicks on the auth screen to the activity, with one listener class serving several
 * buttons through an action code fixed at construction. Codes 0 to 3 switch the form mode, code 4
 * asks for an email code, code 5 validates the form and starts the auth coroutine, and any other
 * code closes the screen. The activity's pending flag is state shared by codes 4 and 5. Each sets
 * it before launching its coroutine, and neither launches while it is already set.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dy.app.AuthActivity;
import com.dy.app.MainActivity;

import runtime.Checks;
import app.binding.AuthBinding;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AuthClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built, and picks which branch of onClick runs.
     */
    public final int action;
    public final AuthActivity activity;

    public AuthClickListener(AuthActivity authActivity, int i) {
        this.action = i;
        this.activity = authActivity;
    }

    @Override
    public final void onClick(View view) {
        AuthActivity authActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkParameterNotNull("this$0", authActivity);
                authActivity.setMode(AuthMode.LOGIN);
                break;
            case 1:
                Checks.checkParameterNotNull("this$0", authActivity);
                authActivity.setMode(AuthMode.REGISTER);
                break;
            case 2:
                Checks.checkParameterNotNull("this$0", authActivity);
                authActivity.setMode(AuthMode.RESET);
                break;
            case 3:
                Checks.checkParameterNotNull("this$0", authActivity);
                authActivity.setMode(AuthMode.BIND);
                break;
            // Sending a code needs only the email. The trimmed text is what goes to the coroutine,
            // so leading and trailing spaces never reach it.
            case 4:
                Checks.checkParameterNotNull("this$0", authActivity);
                AuthBinding authBinding = authActivity.binding;
                if (authBinding == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                String string = StringsKt.trim(authBinding.email.getText().toString()).toString();
                // An empty or all-whitespace email shows an error and leaves both pending and the
                // button untouched.
                if (string.length() == 0) {
                    authActivity.showError("先填邮箱");
                } else if (!authActivity.pending) {
                    authActivity.pending = true;
                    AuthBinding authBinding2 = authActivity.binding;
                    if (authBinding2 == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    // The send button is disabled before launching, and this listener never
                    // re-enables it.
                    authBinding2.sendCodeButton.setEnabled(false);
                    // The job runs in the activity's lifecycle scope, so it is cancelled when the
                    // activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(authActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthSendCodeCoroutine(string, authActivity, null));
                }
                break;
            case 5:
                Checks.checkParameterNotNull("this$0", authActivity);
                if (!authActivity.pending) {
                    AuthBinding authBinding3 = authActivity.binding;
                    if (authBinding3 == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    String string2 = StringsKt.trim(authBinding3.email.getText().toString()).toString();
                    AuthBinding authBinding4 = authActivity.binding;
                    if (authBinding4 == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    // The password is the only field that is not trimmed, so spaces in it are kept
                    // exactly as typed.
                    String string3 = authBinding4.password.getText().toString();
                    AuthBinding authBinding5 = authActivity.binding;
                    if (authBinding5 == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    String string4 = StringsKt.trim(authBinding5.code.getText().toString()).toString();
                    AuthBinding authBinding6 = authActivity.binding;
                    if (authBinding6 == null) {
                        Checks.throwUninitialized("b");
                        throw null;
                    }
                    String string5 = StringsKt.trim(authBinding6.bindCode.getText().toString()).toString();
                    // The checks run in order and only the first failure is shown: email, then
                    // password, then the email code in every mode but LOGIN, then the bind code in
                    // BIND only. For example, in REGISTER with the email and password filled but
                    // no code, the code message is shown and the bind code is never looked at.
                    if (string2.length() == 0) {
                        authActivity.showError("先填邮箱");
                    } else {
                        String str;
                        if (string3.length() == 0) {
                            str = "先填密码";
                        } else if (authActivity.mode != AuthMode.LOGIN && string4.length() == 0) {
                            str = "先填邮箱验证码";
                        } else {
                            // This point is reached only when every field the mode needs is
                            // filled. All four values are still passed, so in LOGIN an empty code
                            // and an empty bind code reach the coroutine.
                            if (authActivity.mode != AuthMode.BIND || string5.length() != 0) {
                                authActivity.pending = true;
                                AuthBinding authBinding7 = authActivity.binding;
                                if (authBinding7 == null) {
                                    Checks.throwUninitialized("b");
                                    throw null;
                                }
                                authBinding7.submitButton.setEnabled(false);
                                AuthBinding authBinding8 = authActivity.binding;
                                if (authBinding8 == null) {
                                    Checks.throwUninitialized("b");
                                    throw null;
                                }
                                // 8 is View.GONE, so any earlier hint is hidden and takes no space
                                // while the request runs.
                                authBinding8.hint.setVisibility(8);
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(authActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthFlowCoroutine(authActivity, string2, string3, string4, string5, null));
                                // The early return skips the shared error call below, which every
                                // failed check falls through to.
                                return;
                            }
                            str = "先填绑定码（在机器人里发 /bindapp 获取）";
                        }
                        authActivity.showError(str);
                    }
                }
                break;
            default:
                // Any action code above 5 closes the screen. If this activity is the root of its
                // task, MainActivity is started first, so finishing does not leave the task empty.
                Checks.checkParameterNotNull("this$0", authActivity);
                if (authActivity.isTaskRoot()) {
                    authActivity.startActivity(new Intent(authActivity, MainActivity.class));
                }
                authActivity.finish();
                break;
        }
    }
}
