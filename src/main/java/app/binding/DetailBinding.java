/*
 * Holds the views of one screen under fixed slot fields and then under the names callers read.
 * Either constructor fills every slot field from its arguments and ends by calling nameViews,
 * which copies the slot references into the public name fields and then into a second set of
 * names. The two constructors take different widget classes for several View-typed slots, so the
 * concrete class behind a name depends on which constructor built the binding. The name fields are
 * non-final copies taken once: reassigning one later leaves the slot field and every other name
 * unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dy.app.AvatarView;
import com.dy.app.HonorStrip;

public final class DetailBinding {
    public final ImageView coverImage;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final ScrollView scroller;
    public final TextView fourthText;
    public final TextView fifthText;
    /**
     * A FrameLayout when built by the first constructor, a TextView when built by the second; any
     * cast must allow for both.
     */
    public final View sixthView;
    public final TextView sixthText;
    public final TextView seventhText;
    public final LinearLayout thirdLayout;
    public final TextView eighthText;
    public final TextView ninthText;
    /**
     * A ProgressBar from the first constructor, a TextView from the second.
     */
    public final View seventhView;
    /**
     * An ImageView from the first constructor, an AvatarView from the second; read as avatar and
     * as avatarView.
     */
    public final View firstView;
    public final TextView tenthText;
    /**
     * A LinearLayout from the first constructor, a TextView from the second.
     */
    public final View thirdView;
    public final TextView eleventhText;
    /**
     * An EditText from the first constructor, a plain TextView from the second; both fit this
     * field's type, so only code that needs EditText methods has to check which one it got.
     */
    public final TextView thirteenthText;
    /**
     * A LinearLayout from the first constructor, a TextView from the second; read under three
     * names: ratingRow, nicknameText and pointsText.
     */
    public final View fourthView;
    /**
     * A HorizontalScrollView from the first constructor, a TextView from the second.
     */
    public final View eighthView;
    public final View ninthView;
    /**
     * An ImageView from the first constructor, a HonorStrip from the second.
     */
    public final View secondView;
    public final TextView twelfthText;
    /**
     * A LinearLayout from the first constructor, a TextView from the second.
     */
    public final View fifthView;

    // The names that the screens' code reads these views under. nameViews copies each from a
    // positional field, the same one for both layouts (avatar is firstView, signText is
    // thirteenthText, mTasks is thirdLayout, and so on).
    public View avatar;
    public View honorStrip;
    public View memberText;
    public View ratingRow;
    public View notifyText;
    public View topDivider;
    public View settingsText;
    public View sectionDivider;
    public View bottomDivider;
    public TextView followText;
    public TextView likesText;
    public TextView fansText;
    public TextView workText;
    public TextView idText;
    public TextView loginButton;
    public TextView worksButton;
    public TextView nameText;
    public TextView favoritesButton;
    public TextView editProfileButton;
    public TextView logoutButton;
    public TextView historyButton;
    public TextView signText;
    public LinearLayout profileRow;
    public LinearLayout mLb;
    public LinearLayout mTasks;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public View avatarView; // = avatar (RefreshMineTask)
    /**
     * nicknameText and pointsText hold the same object as ratingRow, so any change made through
     * one of them is seen through the others.
     */
    public View nicknameText; // = ratingRow (UpdateNicknameCoroutine)
    public View pointsText; // = ratingRow (MainActivity)
    public View extraDivider; // = settingsText (RefreshMineTask)
    public TextView rankText; // = loginButton (RefreshMineTask)
    public TextView tagText; // = worksButton (RefreshMineTask)
    public ScrollView container; // = scroller (DispatchRunnable2)

    /**
     * Parameters follow their own order, starting with coverImage, unlike the other constructor's,
     * which starts with scroller; many neighbouring parameters are TextView, so two swapped
     * arguments compile and bind the wrong view without error. Nothing here checks for null.
     */
    public DetailBinding(FrameLayout root, ImageView coverImage, TextView firstText, TextView secondText,
            TextView thirdText, LinearLayout firstLayout, LinearLayout secondLayout, ScrollView scroller,
            TextView fourthText, TextView fifthText, FrameLayout sixthView, TextView sixthText, TextView seventhText,
            LinearLayout thirdLayout, TextView eighthText, TextView ninthText, ProgressBar seventhView,
            ImageView firstView, TextView tenthText, LinearLayout thirdView, TextView eleventhText,
            EditText thirteenthText, LinearLayout fourthView, HorizontalScrollView eighthView, View ninthView,
            ImageView secondView, TextView twelfthText, LinearLayout fifthView) {
        this.coverImage = coverImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.scroller = scroller;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthView = sixthView;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.thirdLayout = thirdLayout;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.seventhView = seventhView;
        this.firstView = firstView;
        this.tenthText = tenthText;
        this.thirdView = thirdView;
        this.eleventhText = eleventhText;
        this.thirteenthText = thirteenthText;
        this.fourthView = fourthView;
        this.eighthView = eighthView;
        this.ninthView = ninthView;
        this.secondView = secondView;
        this.twelfthText = twelfthText;
        this.fifthView = fifthView;
        // Must stay the last step: nameViews copies the slot fields as they are at that moment, so
        // calling it earlier would leave names holding null.
        nameViews();
    }

    public DetailBinding(ScrollView scroller, TextView firstText, AvatarView firstView, TextView secondText,
            TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText,
            HonorStrip secondView, LinearLayout firstLayout, TextView eighthText, TextView ninthText,
            TextView tenthText, TextView eleventhText, TextView twelfthText, TextView thirdView,
            ImageView coverImage, TextView fourthView, TextView fifthView, TextView sixthView,
            LinearLayout secondLayout, TextView seventhView, TextView thirteenthText, TextView eighthView,
            TextView ninthView, LinearLayout thirdLayout) {
        this.scroller = scroller;
        this.firstText = firstText;
        this.firstView = firstView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.secondView = secondView;
        this.firstLayout = firstLayout;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirdView = thirdView;
        this.coverImage = coverImage;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.secondLayout = secondLayout;
        this.seventhView = seventhView;
        this.thirteenthText = thirteenthText;
        this.eighthView = eighthView;
        this.ninthView = ninthView;
        this.thirdLayout = thirdLayout;
        // The same last step as in the other constructor, after every slot is set.
        nameViews();
    }

    /** Sets the names that the screens read, from the positional fields that a constructor set. */
    private void nameViews() {
        // The first set of names, each read from a slot field.
        this.avatar = this.firstView;
        this.honorStrip = this.secondView;
        this.memberText = this.thirdView;
        this.ratingRow = this.fourthView;
        this.notifyText = this.fifthView;
        this.topDivider = this.sixthView;
        this.settingsText = this.seventhView;
        this.sectionDivider = this.eighthView;
        this.bottomDivider = this.ninthView;
        this.followText = this.firstText;
        this.likesText = this.secondText;
        this.fansText = this.thirdText;
        this.workText = this.fourthText;
        this.idText = this.fifthText;
        this.loginButton = this.sixthText;
        this.worksButton = this.seventhText;
        this.nameText = this.eighthText;
        this.favoritesButton = this.ninthText;
        this.editProfileButton = this.tenthText;
        this.logoutButton = this.eleventhText;
        this.historyButton = this.twelfthText;
        this.signText = this.thirteenthText;
        this.profileRow = this.firstLayout;
        this.mLb = this.secondLayout;
        this.mTasks = this.thirdLayout;
        // These read the names set just above, not the slots, so they must stay after them; moved
        // earlier, avatarView would copy an avatar that is still null.
        this.avatarView = this.avatar;
        this.nicknameText = this.ratingRow;
        this.pointsText = this.ratingRow;
        this.extraDivider = this.settingsText;
        this.rankText = this.loginButton;
        this.tagText = this.worksButton;
        this.container = this.scroller;
    }
}
