/*
 * Gathers the sign-in screen's views into final fields that are set once at construction, so the
 * screen and its click handling read them by name. The three alias fields are copied from the
 * constructor's own arguments, so bindCode, password and hint are the very objects held in
 * bindInput, passwordInput and errorText. Text set or read through either name is therefore the
 * same text.
 */
package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds the views of the sign-in screen: the login and register tabs, the email, password, email
 * code and bind code inputs, the error line, the submit button and the links to the other modes.
 * The screen looks the views up and passes them in; nothing here checks them.
 */
public final class AuthBinding {
    public final ScrollView rootView;
    public final EditText bindInput;
    public final TextView bindHint;
    public final EditText code;
    public final LinearLayout codeRow;
    public final EditText email;
    public final TextView errorText;
    public final TextView modeLink;
    public final TextView forgotLink;
    public final EditText passwordInput;
    public final TextView reasonText;
    public final TextView sendCodeButton;
    public final TextView skipButton;
    public final TextView submitButton;
    public final TextView loginTab;
    public final TextView registerTab;

    // The same views again under the names that AuthClickListener reads them by.
    public final EditText bindCode; // = bindInput
    public final EditText password; // = passwordInput
    public final TextView hint; // = errorText

    /**
     * Takes sixteen views in a fixed order, and several share a type, so swapping two TextView
     * arguments still compiles and silently binds the wrong view.
     */
    public AuthBinding(ScrollView rootView, EditText bindInput, TextView bindHint, EditText code, LinearLayout codeRow,
            EditText email, TextView errorText, TextView modeLink, TextView forgotLink, EditText passwordInput,
            TextView reasonText, TextView sendCodeButton, TextView skipButton, TextView submitButton, TextView loginTab,
            TextView registerTab) {
        this.rootView = rootView;
        this.bindInput = bindInput;
        this.bindHint = bindHint;
        this.code = code;
        this.codeRow = codeRow;
        this.email = email;
        this.errorText = errorText;
        this.modeLink = modeLink;
        this.forgotLink = forgotLink;
        this.passwordInput = passwordInput;
        this.reasonText = reasonText;
        this.sendCodeButton = sendCodeButton;
        this.skipButton = skipButton;
        this.submitButton = submitButton;
        this.loginTab = loginTab;
        this.registerTab = registerTab;
        // Set from the arguments, not looked up again, which keeps each alias identical to its
        // source for the life of the binding.
        this.bindCode = bindInput;
        this.password = passwordInput;
        this.hint = errorText;
    }
}
