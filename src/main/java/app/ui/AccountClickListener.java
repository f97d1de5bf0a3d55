/*
 * Handles clicks on an account screen, with the mode given at construction choosing the action:
 * mode 0 closes the activity, and any other mode submits a password change. The change path reads
 * the phone, new password and confirmation fields from the activity's binding. It rejects an empty
 * or mismatched password through the activity's error display. Otherwise it disables the submit
 * button and launches a ChangePasswordJob in the activity's lifecycle scope.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import androidx.lifecycle.LifecycleOwnerKt;

import app.binding.AccountBinding;
import com.dy.app.AccountActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AccountClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 finishes the activity, and every other value runs the
     * password change.
     */
    public final int mode;
    public final AccountActivity activity;

    public AccountClickListener(AccountActivity accountActivity, int i) {
        this.mode = i;
        this.activity = accountActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountActivity accountActivity = this.activity;
        switch (this.mode) {
            case 0:
                a1.g_2.e("this$0", accountActivity);
                accountActivity.finish();
                return;
            default:
                a1.g_2.e("this$0", accountActivity);
                AccountBinding accountBinding = accountActivity.binding;
                if (accountBinding == null) {
                    a1.g_2.h("b");
                    throw null;
                }
                // The phone number is read but never checked here; it goes to the job exactly as
                // typed.
                String phone = ((EditText) accountBinding.phoneInput).getText().toString();
                AccountBinding accountBinding2 = accountActivity.binding;
                if (accountBinding2 == null) {
                    a1.g_2.h("b");
                    throw null;
                }
                String newPassword = ((EditText) accountBinding2.newPasswordInput).getText().toString();
                AccountBinding accountBinding3 = accountActivity.binding;
                if (accountBinding3 == null) {
                    a1.g_2.h("b");
                    throw null;
                }
                String confirmPassword = ((EditText) accountBinding3.confirmPasswordInput).getText().toString();
                // The checks run in order, so an empty pair ("" and "") reports the empty-password
                // error rather than passing the equality check.
                if (newPassword.length() == 0) {
                    accountActivity.showError("新密码不能为空");
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    accountActivity.showError("两次输入的新密码不一样");
                    return;
                } else {
                    AccountBinding accountBinding4 = accountActivity.binding;
                    if (accountBinding4 == null) {
                        a1.g_2.h("b");
                        throw null;
                    }
                    // The button is disabled before the launch so a second tap cannot start
                    // another job; nothing in this listener enables it again.
                    accountBinding4.submitButton.setEnabled(false);
                    // The job runs in the activity's lifecycleScope, so it is cancelled when the
                    // activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(accountActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangePasswordJob(phone, newPassword, accountActivity, null));
                    return;
                }
        }
    }
}
