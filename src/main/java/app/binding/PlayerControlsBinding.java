/*
 * Binds a player page in three steps: bind asks find for each required child by its R.id in a
 * fixed order and passes the results to the constructor in slot order. The constructor stores each
 * view in a slot field, then under the name the feed adapter reads, then, for a few views, under
 * one more name that a helper uses. A page that lacks any id fails at the first missing one,
 * before a binding exists. bind must be given the page's root, and that root must be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.dy.app.AvatarView;
import com.dy.app.HonorStrip;
import com.dy.app.R;

/**
 * Holds the views of the player controls. Each field is typed as its exact widget class, including
 * the media3 PlayerView, the AvatarView, the HonorStrip and the TextSwitcher, so callers need no
 * casts. The constructor looks nothing up and checks nothing, and the final fields fix every
 * reference once built; bind looks the views up in an inflated player page.
 */
public final class PlayerControlsBinding {
    /**
     * Not looked up: bind stores the view it was given, cast to ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;
    public final LinearLayout firstLayout;
    /**
     * Filled by bind from R.id.page_avatar; also read as avatar.
     */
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
    /**
     * The media3 PlayerView found at R.id.page_player; it has no second name, so callers read it
     * as playerView.
     */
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
    /**
     * From R.id.page_seek; like playerView and rootLayout it keeps only its slot name.
     */
    public final SeekBar seekBar;
    public final ImageView twelfthImage;
    public final TextView eighteenthText;
    public final TextView nineteenthText;
    public final TextView twentiethText;
    public final LinearLayout fourthLayout;
    public final TextView twentyFirstText;
    public final TextView twentySecondText;

    // The names that the feed adapter and its helpers read these views under. Each holds the same
    // view as the positional field at its place in the constructor (controlsRow is firstLayout,
    // avatar is avatarView, and so on).
    public final LinearLayout controlsRow;
    public final AvatarView avatar;
    public final TextView progressTimeText;
    /**
     * From bind, this is the page_hide view (the firstImage slot); the page_like view is held by
     * lockIcon.
     */
    public final ImageView likeIcon;
    public final TextView previewTitle;
    /**
     * From bind, the page_follow view; the page_mute view is held by moreIcon.
     */
    public final ImageView muteIcon;
    public final ImageView moreIcon;
    public final TextView previewDesc;
    /**
     * From bind, the page_time_icon view.
     */
    public final ImageView danmakuIcon;
    public final TextView previewButton;
    /**
     * From bind, the page_caption view; viewCountText holds the same object.
     */
    public final TextView seekHintText;
    public final TextSwitcher switcherText;
    /**
     * From bind, the page_nick view.
     */
    public final TextView danmakuText;
    public final ImageView lockIcon;
    /**
     * From bind, the page_comment_count view; the page_share_count view is shareCountText.
     */
    public final TextView shareText;
    /**
     * From bind, the page_fav view.
     */
    public final ImageView pauseIcon;
    /**
     * From bind, the page_comment view.
     */
    public final ImageView shareIcon;
    public final HonorStrip honors;
    public final LinearLayout bottomRow;
    public final TextView shareCountText;
    /**
     * From bind, the page_share view; the page_seek view is the seekBar slot.
     */
    public final ImageView seekIcon;
    public final TextView hintText;
    public final ImageView fullscreenIcon;
    /**
     * From bind, the page_week_rank view.
     */
    public final TextView titleBadgeText;
    public final ImageView sideIcon;
    public final TextView seekEndText;
    public final TextView footerText;
    public final TextView previewText;
    /**
     * From bind, the page_fav_count view.
     */
    public final TextView progressText;
    /**
     * From bind, the page_block view.
     */
    public final TextView titleText;
    public final LinearLayout footerRow;
    /**
     * From bind, the page_contest view; taggedView holds the same object.
     */
    public final TextView followText;
    public final ImageView burstIcon;
    /**
     * From bind, the page_boost_count view.
     */
    public final TextView authorText;
    /**
     * From bind, the page_boost view; coverImage holds the same object.
     */
    public final ImageView iconImage;
    /**
     * From bind, the page_like_count view.
     */
    public final TextView qualityText;
    public final TextView sideLabelText;
    /**
     * From bind, the page_author_follow view.
     */
    public final TextView sideText;
    public final LinearLayout sideRow;
    /**
     * From bind, the page_report view.
     */
    public final TextView speedText;
    /**
     * From bind, the page_rank_chip view.
     */
    public final TextView lbChip;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public final TextView countText; // = progressTimeText (SeekBarListener)
    public final TextView taggedView; // = followText (SwitchTask)
    public final ImageView coverImage; // = iconImage (ViewClickListener)
    public final TextView viewCountText; // = seekHintText (MainActivityAction)

    /**
     * Parameter order is the slot order and matches bind's call; long runs of TextView and
     * ImageView parameters mean a swapped pair compiles and binds the wrong view without error.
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
        // Names for the feed adapter, each taken from the parameter of the same slot.
        this.controlsRow = firstLayout;
        this.avatar = avatarView;
        this.progressTimeText = firstText;
        this.likeIcon = firstImage;
        this.previewTitle = secondText;
        this.muteIcon = secondImage;
        this.moreIcon = thirdImage;
        this.previewDesc = thirdText;
        this.danmakuIcon = fourthImage;
        this.previewButton = fourthText;
        this.seekHintText = fifthText;
        this.switcherText = textSwitcher;
        this.danmakuText = sixthText;
        this.lockIcon = fifthImage;
        this.shareText = seventhText;
        this.pauseIcon = sixthImage;
        this.shareIcon = seventhImage;
        this.honors = honorStrip;
        this.bottomRow = secondLayout;
        this.shareCountText = eighthText;
        this.seekIcon = eighthImage;
        this.hintText = ninthText;
        this.fullscreenIcon = ninthImage;
        this.titleBadgeText = tenthText;
        this.sideIcon = tenthImage;
        this.seekEndText = eleventhText;
        this.footerText = twelfthText;
        this.previewText = thirteenthText;
        this.progressText = fourteenthText;
        this.titleText = fifteenthText;
        this.footerRow = thirdLayout;
        this.followText = sixteenthText;
        this.burstIcon = eleventhImage;
        this.authorText = seventeenthText;
        this.iconImage = twelfthImage;
        this.qualityText = eighteenthText;
        this.sideLabelText = nineteenthText;
        this.sideText = twentiethText;
        this.sideRow = fourthLayout;
        this.speedText = twentyFirstText;
        this.lbChip = twentySecondText;
        // These read the names set just above rather than the parameters, so these lines must stay
        // after the assignments they read.
        this.countText = this.progressTimeText;
        this.taggedView = this.followText;
        this.coverImage = this.iconImage;
        this.viewCountText = this.seekHintText;
    }

    /**
     * Binds the views of a player page inflated from R.layout.item_player_page. Every view is
     * required; a missing one throws with its resource name.
     */
    public static PlayerControlsBinding bind(View root) {
        // Lookups run one by one in this order; the first missing id throws and the rest are never
        // tried, so the error names only that one view.
        LinearLayout firstLayout = find(root, R.id.page_controls);
        AvatarView avatarView = find(root, R.id.page_avatar);
        TextView firstText = find(root, R.id.page_time);
        ImageView firstImage = find(root, R.id.page_hide);
        TextView secondText = find(root, R.id.page_preview_title);
        ImageView secondImage = find(root, R.id.page_follow);
        ImageView thirdImage = find(root, R.id.page_mute);
        TextView thirdText = find(root, R.id.page_preview_desc);
        ImageView fourthImage = find(root, R.id.page_time_icon);
        TextView fourthText = find(root, R.id.page_preview_button);
        TextView fifthText = find(root, R.id.page_caption);
        // The local's type picks T for find; if the view with this id is not a TextSwitcher, the
        // ClassCastException is raised at this assignment, not inside find.
        TextSwitcher textSwitcher = find(root, R.id.page_boosts);
        TextView sixthText = find(root, R.id.page_nick);
        ImageView fifthImage = find(root, R.id.page_like);
        TextView seventhText = find(root, R.id.page_comment_count);
        ImageView sixthImage = find(root, R.id.page_fav);
        ImageView seventhImage = find(root, R.id.page_comment);
        HonorStrip honorStrip = find(root, R.id.page_honors);
        LinearLayout secondLayout = find(root, R.id.page_info);
        TextView eighthText = find(root, R.id.page_share_count);
        ImageView eighthImage = find(root, R.id.page_share);
        TextView ninthText = find(root, R.id.page_fans);
        ImageView ninthImage = find(root, R.id.page_fullscreen);
        TextView tenthText = find(root, R.id.page_week_rank);
        ImageView tenthImage = find(root, R.id.page_template_icon);
        PlayerView playerView = find(root, R.id.page_player);
        TextView eleventhText = find(root, R.id.page_tags);
        TextView twelfthText = find(root, R.id.page_template_link);
        TextView thirteenthText = find(root, R.id.page_preview_note);
        TextView fourteenthText = find(root, R.id.page_fav_count);
        TextView fifteenthText = find(root, R.id.page_block);
        LinearLayout thirdLayout = find(root, R.id.page_report_row);
        TextView sixteenthText = find(root, R.id.page_contest);
        ImageView eleventhImage = find(root, R.id.page_burst);
        TextView seventeenthText = find(root, R.id.page_boost_count);
        SeekBar seekBar = find(root, R.id.page_seek);
        ImageView twelfthImage = find(root, R.id.page_boost);
        TextView eighteenthText = find(root, R.id.page_like_count);
        TextView nineteenthText = find(root, R.id.page_template_label);
        TextView twentiethText = find(root, R.id.page_author_follow);
        LinearLayout fourthLayout = find(root, R.id.page_preview);
        TextView twentyFirstText = find(root, R.id.page_report);
        TextView twentySecondText = find(root, R.id.page_rank_chip);
        // The root is cast, not found: a root that is not a ConstraintLayout throws
        // ClassCastException here, only after every child lookup has passed.
        return new PlayerControlsBinding((ConstraintLayout) root, firstLayout, avatarView, firstText,
                firstImage, secondText, secondImage, thirdImage, thirdText, fourthImage, fourthText,
                fifthText, textSwitcher, sixthText, fifthImage, seventhText, sixthImage, seventhImage,
                honorStrip, secondLayout, eighthText, eighthImage, ninthText, ninthImage, tenthText,
                tenthImage, playerView, eleventhText, twelfthText, thirteenthText, fourteenthText,
                fifteenthText, thirdLayout, sixteenthText, eleventhImage, seventeenthText, seekBar,
                twelfthImage, eighteenthText, nineteenthText, twentiethText, fourthLayout, twentyFirstText,
                twentySecondText);
    }

    /**
     * The cast to T is erased to View, so no class check happens inside find; the caller's
     * assignment performs that check.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // Searches root itself and its descendants; if an id occurs more than once, one of the
        // matching views is returned.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives package:type/entry, so a missing seek bar reads "Missing
            // required view with ID: <package>:id/page_seek".
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
