/*
 * Carries the views of either the account screen or a comment row, fixed at construction, so code
 * holding an instance reaches each view without a lookup. Which layout an instance holds is
 * decided only by the constructor used: the account constructor fills the first block and the
 * aliases and nulls the comment-row fields, and the comment constructor does the reverse. Nothing
 * records that choice, so a reader must know where the instance came from; a field of the other
 * layout reads as null. Each alias is the same view object as its source, so a change made through
 * one name shows through the other.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dy.app.AvatarView;

/**
 * Serves two layouts, one per constructor: the account screen (email, uid, Telegram binding and the
 * password change) and a comment row of the feed adapter. root is the root view of either; the
 * fields of the other layout stay null. The callers look the views up and pass them in; nothing
 * here checks them.
 */
public final class AccountBinding {
    /**
     * Typed as View so it can hold either constructor's root, a ScrollView or a LinearLayout; code
     * that needs the scroll root's own type reads scrollRoot instead, which needs no cast.
     */
    public final View root;

    // The account screen.
    public final TextView emailView;
    public final TextView uidView;
    public final EditText oldPassword;
    public final EditText newPassword;
    public final EditText confirmPassword;
    public final TextView telegramView;
    public final TextView submitButton;
    public final ImageView primaryButton;
    public final LinearLayout passwordBox;

    // The account screen's views again under the names that some of its code reads them by (the
    // file in brackets).
    public final ScrollView scrollRoot; // = root (AccountActivity)
    public final TextView secondaryButton; // = submitButton (AccountActivity)
    /**
     * phoneInput and passwordView both point at the old-password field, so text read through
     * either name is that one field's text.
     */
    public final EditText phoneInput; // = oldPassword (AccountClickListener)
    public final EditText passwordView; // = oldPassword (LoadAccountJob)
    public final EditText newPasswordInput; // = newPassword (AccountClickListener)
    public final EditText confirmPasswordInput; // = confirmPassword (AccountClickListener)

    // A comment row. container is the row itself, as root is.
    public final AvatarView avatar;
    public final ImageView likeIcon;
    public final TextView contentText;
    public final TextView expandText;
    public final TextView likeCountText;
    public final TextView nameText;
    public final LinearLayout container;
    public final TextView replyButton;
    public final TextView timeText;

    /**
     * The account screen: the aliases are filled from the same arguments, and all nine comment-row
     * fields are left null.
     */
    public AccountBinding(ScrollView root, TextView emailView, TextView uidView, EditText oldPassword,
            EditText newPassword, EditText confirmPassword, TextView telegramView, TextView submitButton,
            ImageView primaryButton, LinearLayout passwordBox) {
        this.root = root;
        this.emailView = emailView;
        this.uidView = uidView;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.telegramView = telegramView;
        this.submitButton = submitButton;
        this.primaryButton = primaryButton;
        this.passwordBox = passwordBox;
        // Taken from the arguments rather than from fields, so each alias starts as its source's
        // object and, being final, stays that way.
        this.scrollRoot = root;
        this.secondaryButton = submitButton;
        this.phoneInput = oldPassword;
        this.passwordView = oldPassword;
        this.newPasswordInput = newPassword;
        this.confirmPasswordInput = confirmPassword;
        this.avatar = null;
        this.likeIcon = null;
        this.contentText = null;
        this.expandText = null;
        this.likeCountText = null;
        this.nameText = null;
        this.container = null;
        this.replyButton = null;
        this.timeText = null;
    }

    /**
     * The comment row: every account field and every alias is null here, so code that reads
     * scrollRoot or phoneInput on a comment row gets null.
     */
    public AccountBinding(LinearLayout root, AvatarView avatar, ImageView likeIcon, TextView contentText,
            TextView expandText, TextView likeCountText, TextView nameText, LinearLayout container,
            TextView replyButton, TextView timeText) {
        this.root = root;
        this.avatar = avatar;
        this.likeIcon = likeIcon;
        this.contentText = contentText;
        this.expandText = expandText;
        this.likeCountText = likeCountText;
        this.nameText = nameText;
        this.container = container;
        this.replyButton = replyButton;
        this.timeText = timeText;
        this.emailView = null;
        this.uidView = null;
        this.oldPassword = null;
        this.newPassword = null;
        this.confirmPassword = null;
        this.telegramView = null;
        this.submitButton = null;
        this.primaryButton = null;
        this.passwordBox = null;
        this.scrollRoot = null;
        this.secondaryButton = null;
        this.phoneInput = null;
        this.passwordView = null;
        this.newPasswordInput = null;
        this.confirmPasswordInput = null;
    }
}
