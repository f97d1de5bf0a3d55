/*
 * Builds the account screen. onCreate inflates the layout, confirms that each required child view
 * is present, wraps the views in an AccountBinding and shows its root. It then gives the binding's
 * two buttons their click listeners and puts a window-insets listener on the scroll root. Last, it
 * starts a LoadAccountJob coroutine in the activity's lifecycle scope. showError reports messages
 * as a short toast rather than inline.
 */
package com.dy.app;

import app.util.ViewFinder;

import app.ui.AccountClickListener;
import app.ui.LoadAccountJob;
import app.ui.MultiDispatchListener;

import app.binding.AccountBinding;

import androidx.core.view.ViewCompat;

import a1.g_2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import java.util.WeakHashMap;

public final class AccountActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * Built once in onCreate. Every later use is guarded, and a null value leads to g_2.h("b")
     * followed by throw null, so nothing here may read it before onCreate has set it.
     */
    public AccountBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without attaching to a parent; the view is attached only by setContentView,
        // after every lookup below has succeeded.
        View view = getLayoutInflater().inflate(2131558428, null, false);
        // Each lookup updates missingId so the error names the first view that is absent
        int missingId = 2131361802;
        TextView firstTextView = (TextView) ViewFinder.findChildViewById(2131361802, view);
        if (firstTextView != null) {
            missingId = 2131361803;
            TextView secondTextView = (TextView) ViewFinder.findChildViewById(2131361803, view);
            if (secondTextView != null) {
                missingId = 2131361804;
                EditText firstEditText = (EditText) ViewFinder.findChildViewById(2131361804, view);
                if (firstEditText != null) {
                    missingId = 2131361805;
                    EditText secondEditText = (EditText) ViewFinder.findChildViewById(2131361805, view);
                    if (secondEditText != null) {
                        missingId = 2131361806;
                        EditText thirdEditText = (EditText) ViewFinder.findChildViewById(2131361806, view);
                        if (thirdEditText != null) {
                            missingId = 2131361807;
                            TextView thirdTextView = (TextView) ViewFinder.findChildViewById(2131361807, view);
                            if (thirdTextView != null) {
                                missingId = 2131361808;
                                TextView fourthTextView = (TextView) ViewFinder.findChildViewById(2131361808, view);
                                if (fourthTextView != null) {
                                    missingId = 2131361885;
                                    ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131361885, view);
                                    if (imageView != null) {
                                        missingId = 2131361896;
                                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(2131361896, view);
                                        if (linearLayout != null) {
                                            missingId = 2131362100;
                                            // The layout has to contain this view, but its
                                            // reference is not passed into the binding.
                                            if ((LinearLayout) ViewFinder.findChildViewById(2131362100, view) != null) {
                                                // The root of the inflated layout must itself be a
                                                // ScrollView, or this cast throws
                                                // ClassCastException.
                                                ScrollView rootView = (ScrollView) view;
                                                this.binding = new AccountBinding(rootView, firstTextView,
                                                        secondTextView, firstEditText, secondEditText, thirdEditText,
                                                        thirdTextView, fourthTextView, imageView, linearLayout);
                                                // The binding is stored before the content is set
                                                // and before any listener is attached, because each
                                                // following step reads it back through this.binding.
                                                setContentView(rootView);
                                                AccountBinding accountBinding = this.binding;
                                                if (accountBinding == null) {
                                                    g_2.h("b");
                                                    throw null;
                                                }
                                                // The two buttons get AccountClickListener instances
                                                // that differ only in the index, 0 here and 1 below,
                                                // and both hold this activity.
                                                accountBinding.primaryButton.setOnClickListener(new AccountClickListener(this, 0));
                                                AccountBinding accountBinding2 = this.binding;
                                                if (accountBinding2 == null) {
                                                    g_2.h("b");
                                                    throw null;
                                                }
                                                accountBinding2.secondaryButton.setOnClickListener(new AccountClickListener(this, 1));
                                                AccountBinding accountBinding3 = this.binding;
                                                if (accountBinding3 == null) {
                                                    g_2.h("b");
                                                    throw null;
                                                }
                                                // INITIAL_STATE, which is 0, is passed as the first
                                                // constructor argument together with this activity.
                                                MultiDispatchListener b_ = new MultiDispatchListener(INITIAL_STATE, this);
                                                // ViewCompat installs the insets listener on the
                                                // same ScrollView that was handed to setContentView.
                                                ViewCompat.setOnApplyWindowInsetsListener((ScrollView) accountBinding3.scrollRoot, b_);
                                                // lifecycleScope cancels the job when the activity's
                                                // lifecycle is destroyed, so the load does not
                                                // outlive the screen; CoroutineStart.DEFAULT
                                                // schedules it right away.
                                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAccountJob(this, null));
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
        // Reached only when one of the nested lookups returned null. getResourceName turns
        // missingId into text, and the failure surfaces as a NullPointerException.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final void showError(String str) {
        // A null message falls back to a fixed text; a duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, str == null ? "出错了" : str, 0).show();
    }
}
