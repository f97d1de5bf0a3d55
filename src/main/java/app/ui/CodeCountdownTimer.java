/*
 * Drives the send-code button's countdown. On each tick it shows the remaining whole seconds as
 * the button label. On finish it resets the label text and enables the button again.
 */
package app.ui;

import android.os.CountDownTimer;

import app.binding.AuthBinding;
import com.dy.app.AuthActivity;

public final class CodeCountdownTimer extends CountDownTimer {
    public final AuthActivity activity;

    public CodeCountdownTimer(AuthActivity authActivity, long millisInFuture) {
        // The second argument is the tick interval, 1000 ms, so onTick fires about once a second.
        super(millisInFuture, 1000);
        this.activity = authActivity;
    }

    @Override
    public final void onFinish() {
        AuthBinding authBinding = this.activity.binding;
        if (authBinding != null) {
            authBinding.sendCodeButton.setText("获取验证码");
            AuthBinding authBinding2 = this.activity.binding;
            if (authBinding2 != null) {
                authBinding2.sendCodeButton.setEnabled(true);
            } else {
                a1.g_2.h("b");
                throw null;
            }
        } else {
            a1.g_2.h("b");
            throw null;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        AuthBinding authBinding = this.activity.binding;
        if (authBinding != null) {
            // Integer division floors the remainder, so 4,999 ms left shows as "4s".
            authBinding.sendCodeButton.setText((millisUntilFinished / 1000) + "s");
        } else {
            a1.g_2.h("b");
            throw null;
        }
    }
}
