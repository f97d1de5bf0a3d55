/*
 * Collects the membership screen's views into final fields that are set once at construction, so
 * the screen and its helpers reach them by name. payButton, hint and codeInput are copied from the
 * same arguments as buyCardButton, cardHint and cardInput, so each pair is one view object, and a
 * change made through either name shows through the other.
 */
package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of the membership screen: the status and wallet lines, the plans, a pending
 * order, the recharge card box and the message line. The screen looks the views up and passes
 * them in; nothing here checks them.
 */
public final class MemberBinding {
    public final LinearLayout root;
    public final TextView backButton;
    public final TextView buyCardButton;
    public final TextView cardHint;
    public final EditText cardInput;
    public final TextView messageText;
    public final LinearLayout pendingBox;
    public final TextView pendingCancelButton;
    public final TextView pendingPayButton;
    public final TextView pendingText;
    public final TextView perksNote;
    public final LinearLayout plansContainer;
    public final TextView redeemButton;
    public final TextView statusText;
    public final TextView walletText;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public final TextView payButton; // = buyCardButton (MemberPayTask)
    public final TextView hint; // = cardHint (MemberPayTask)
    public final EditText codeInput; // = cardInput (MemberInfoLoader)

    /**
     * Takes fifteen views in a fixed order, most of them TextViews, so swapping two arguments
     * still compiles but binds the wrong view; nulls are stored as given.
     */
    public MemberBinding(LinearLayout root, TextView backButton, TextView buyCardButton, TextView cardHint,
            EditText cardInput, TextView messageText, LinearLayout pendingBox, TextView pendingCancelButton,
            TextView pendingPayButton, TextView pendingText, TextView perksNote, LinearLayout plansContainer,
            TextView redeemButton, TextView statusText, TextView walletText) {
        this.root = root;
        this.backButton = backButton;
        this.buyCardButton = buyCardButton;
        this.cardHint = cardHint;
        this.cardInput = cardInput;
        this.messageText = messageText;
        this.pendingBox = pendingBox;
        this.pendingCancelButton = pendingCancelButton;
        this.pendingPayButton = pendingPayButton;
        this.pendingText = pendingText;
        this.perksNote = perksNote;
        this.plansContainer = plansContainer;
        this.redeemButton = redeemButton;
        this.statusText = statusText;
        this.walletText = walletText;
        // Read from the arguments rather than the fields, so the aliases hold the same objects
        // whatever order the assignments run in.
        this.payButton = buyCardButton;
        this.hint = cardHint;
        this.codeInput = cardInput;
    }
}
