package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.dy.app.AvatarView;
import com.dy.app.HonorStrip;

/**
 * Holds the views of the player controls. Each field is typed as its exact widget class, including
 * the media3 PlayerView, the AvatarView, the HonorStrip and the TextSwitcher, so callers need no
 * casts. Nothing here looks views up or checks for null, and the final fields fix every reference
 * once built.
 */
public final class PlayerControlsBinding {
    public final ConstraintLayout rootLayout;
    public final LinearLayout firstLayout;
    public final AvatarView avatarView;
    public final TextView firstText;
    public final ImageView firstImage;
    public final TextView secondText;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final TextView thirdText;
    public final ImageView fourthImage;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextSwitcher textSwitcher;
    public final TextView sixthText;
    public final ImageView fifthImage;
    public final TextView seventhText;
    public final ImageView sixthImage;
    public final ImageView seventhImage;
    public final HonorStrip honorStrip;
    public final LinearLayout secondLayout;
    public final TextView eighthText;
    public final ImageView eighthImage;
    public final TextView ninthText;
    public final ImageView ninthImage;
    public final TextView tenthText;
    public final ImageView tenthImage;
    public final PlayerView playerView;
    public final TextView eleventhText;
    public final TextView twelfthText;
    public final TextView thirteenthText;
    public final TextView fourteenthText;
    public final TextView fifteenthText;
    public final LinearLayout thirdLayout;
    public final TextView sixteenthText;
    public final ImageView eleventhImage;
    public final TextView seventeenthText;
    public final SeekBar seekBar;
    public final ImageView twelfthImage;
    public final TextView eighteenthText;
    public final TextView nineteenthText;
    public final TextView twentiethText;
    public final LinearLayout fourthLayout;
    public final TextView twentyFirstText;
    public final TextView twentySecondText;

    /**
     * Each argument goes into the field of the same name, in declared order. Runs of same-typed
     * parameters accept swapped arguments without a compile error and would silently wire the
     * wrong view. Examples are the five TextViews from eleventhText to fifteenthText and the three
     * from eighteenthText to twentiethText, and twentyFirstText with twentySecondText. Callers
     * must keep this exact order.
     */
    public PlayerControlsBinding(ConstraintLayout rootLayout, LinearLayout firstLayout, AvatarView avatarView,
            TextView firstText, ImageView firstImage, TextView secondText, ImageView secondImage,
            ImageView thirdImage, TextView thirdText, ImageView fourthImage, TextView fourthText, TextView fifthText,
            TextSwitcher textSwitcher, TextView sixthText, ImageView fifthImage, TextView seventhText,
            ImageView sixthImage, ImageView seventhImage, HonorStrip honorStrip, LinearLayout secondLayout,
            TextView eighthText, ImageView eighthImage, TextView ninthText, ImageView ninthImage, TextView tenthText,
            ImageView tenthImage, PlayerView playerView, TextView eleventhText, TextView twelfthText,
            TextView thirteenthText, TextView fourteenthText, TextView fifteenthText, LinearLayout thirdLayout,
            TextView sixteenthText, ImageView eleventhImage, TextView seventeenthText, SeekBar seekBar,
            ImageView twelfthImage, TextView eighteenthText, TextView nineteenthText, TextView twentiethText,
            LinearLayout fourthLayout, TextView twentyFirstText, TextView twentySecondText) {
        this.rootLayout = rootLayout;
        this.firstLayout = firstLayout;
        this.avatarView = avatarView;
        this.firstText = firstText;
        this.firstImage = firstImage;
        this.secondText = secondText;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.thirdText = thirdText;
        this.fourthImage = fourthImage;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.textSwitcher = textSwitcher;
        this.sixthText = sixthText;
        this.fifthImage = fifthImage;
        this.seventhText = seventhText;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.honorStrip = honorStrip;
        this.secondLayout = secondLayout;
        this.eighthText = eighthText;
        this.eighthImage = eighthImage;
        this.ninthText = ninthText;
        this.ninthImage = ninthImage;
        this.tenthText = tenthText;
        this.tenthImage = tenthImage;
        this.playerView = playerView;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.thirdLayout = thirdLayout;
        this.sixteenthText = sixteenthText;
        this.eleventhImage = eleventhImage;
        this.seventeenthText = seventeenthText;
        this.seekBar = seekBar;
        this.twelfthImage = twelfthImage;
        this.eighteenthText = eighteenthText;
        this.nineteenthText = nineteenthText;
        this.twentiethText = twentiethText;
        this.fourthLayout = fourthLayout;
        this.twentyFirstText = twentyFirstText;
        this.twentySecondText = twentySecondText;
    }
}
