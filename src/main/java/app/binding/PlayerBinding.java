/*
 * Holds the views of a player screen from views that were already found: a root ConstraintLayout,
 * two nested bindings (a MultiStateHolder and a DetailBinding), a CommentBinding and a row of
 * plain widgets. The constructor stores each argument once in a slot field and again under the
 * name that callers read, then fills a third set of names by copying from the second. It looks
 * nothing up and checks nothing, so a null argument is stored as given. Because every field is
 * final, the names can't drift apart: header and tabBar hold the same MultiStateHolder as
 * navBinding, and overlay and mine the same DetailBinding.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class PlayerBinding {
    public final ConstraintLayout rootLayout;
    /**
     * Its nav fields are set only if the kind 1 constructor built it, as MultiStateHolder.bind
     * does; built any other way, navBar and the tab fields read as null.
     */
    public final MultiStateHolder headerBinding;
    public final CommentBinding panelBinding;
    public final View view;
    public final LinearLayout firstLayout;
    public final ImageView firstImage;
    public final LinearLayout secondLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final SeekBar seekBar;
    public final ProgressBar progressBar;
    /**
     * Shared with overlay and mine; the views inside it are reached through its own names, such as
     * avatar or signText.
     */
    public final DetailBinding detailBinding;
    public final ViewPager2 viewPager;
    public final TextView thirdText;
    public final ImageView fourthImage;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    /**
     * Also read as tabScroll and as tagScroller.
     */
    public final HorizontalScrollView horizontalScrollView;
    public final LinearLayout thirdLayout;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final TextView twelfthText;
    public final LinearLayout fourthLayout;
    public final TextView thirteenthText;

    // The names that the feed screen's code reads these views under, in the constructor's order:
    // each holds the same view as the positional field at its place (navBinding is headerBinding,
    // comments is panelBinding, pager is viewPager, and so on).
    public final MultiStateHolder navBinding;
    public final CommentBinding comments;
    /**
     * The only slot typed as plain View; its concrete class is whatever the caller passes.
     */
    public final View liveDot;
    public final LinearLayout liveBadge;
    public final ImageView backButton;
    public final LinearLayout emptyView;
    public final TextView emptyText;
    public final TextView fsClock;
    public final ImageView fsExit;
    public final ImageView fsLock;
    public final SeekBar fsSeek;
    public final ProgressBar loadingBar;
    public final ViewPager2 pager;
    public final TextView sideEntry;
    public final ImageView topBarIcon;
    public final TextView folTab;
    public final TextView latestTab;
    public final TextView longTab;
    public final TextView recTab;
    public final TextView topTab;
    public final HorizontalScrollView tabScroll;
    public final LinearLayout pastWeekRow;
    public final TextView pastWeekButton;
    public final TextView rankTitle;
    public final TextView rankButton;
    public final TextView rankMoreButton;
    public final LinearLayout rankHeader;
    public final TextView rankInfoButton;

    // The same views again under the names that some helpers read them by (the file in brackets).
    public final MultiStateHolder header; // = navBinding (DispatchRunnable2)
    public final MultiStateHolder tabBar; // = navBinding (BackPressHandler)
    public final DetailBinding overlay; // = detailBinding (DispatchRunnable2)
    public final DetailBinding mine; // = detailBinding (RefreshMineTask)
    public final LinearLayout actionRow; // = emptyView (MainActivityClickListener)
    public final ImageView nextButton; // = fsLock (MainActivityClickListener)
    public final TextView footerText; // = rankInfoButton (MainActivityClickListener)
    public final TextView likeText; // = pastWeekButton (MainActivityClickListener, LoadPastLeaderboardTask)
    public final TextView subtitleText; // = fsClock (PlayerSeekListener)
    public final ImageView playButton; // = fsExit (PlayerSeekListener)
    public final HorizontalScrollView tagScroller; // = tabScroll (SwipeListener)
    public final LinearLayout footerRow; // = pastWeekRow (LoadPastLeaderboardTask)

    /**
     * Arguments must come in the exact field order: many neighbours share a type (runs of TextView
     * and ImageView), so a swap compiles and binds the wrong view without error.
     */
    public PlayerBinding(ConstraintLayout rootLayout, MultiStateHolder headerBinding, CommentBinding panelBinding, View view,
            LinearLayout firstLayout, ImageView firstImage, LinearLayout secondLayout, TextView firstText,
            TextView secondText, ImageView secondImage, ImageView thirdImage, SeekBar seekBar, ProgressBar progressBar,
            DetailBinding detailBinding, ViewPager2 viewPager, TextView thirdText, ImageView fourthImage,
            TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, TextView eighthText,
            HorizontalScrollView horizontalScrollView, LinearLayout thirdLayout, TextView ninthText, TextView tenthText,
            TextView eleventhText, TextView twelfthText, LinearLayout fourthLayout, TextView thirteenthText) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.panelBinding = panelBinding;
        this.view = view;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
        this.detailBinding = detailBinding;
        this.viewPager = viewPager;
        this.thirdText = thirdText;
        this.fourthImage = fourthImage;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.horizontalScrollView = horizontalScrollView;
        this.thirdLayout = thirdLayout;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.fourthLayout = fourthLayout;
        this.thirteenthText = thirteenthText;
        // The second set of names, taken straight from the parameters, so each one equals the slot
        // field that the same parameter filled above.
        this.navBinding = headerBinding;
        this.comments = panelBinding;
        this.liveDot = view;
        this.liveBadge = firstLayout;
        this.backButton = firstImage;
        this.emptyView = secondLayout;
        this.emptyText = firstText;
        this.fsClock = secondText;
        this.fsExit = secondImage;
        this.fsLock = thirdImage;
        this.fsSeek = seekBar;
        this.loadingBar = progressBar;
        // This set gets no name for detailBinding; it is named only in the third set, as overlay
        // and mine.
        this.pager = viewPager;
        this.sideEntry = thirdText;
        this.topBarIcon = fourthImage;
        this.folTab = fourthText;
        this.latestTab = fifthText;
        this.longTab = sixthText;
        this.recTab = seventhText;
        this.topTab = eighthText;
        this.tabScroll = horizontalScrollView;
        this.pastWeekRow = thirdLayout;
        this.pastWeekButton = ninthText;
        this.rankTitle = tenthText;
        this.rankButton = eleventhText;
        this.rankMoreButton = twelfthText;
        this.rankHeader = fourthLayout;
        this.rankInfoButton = thirteenthText;
        // The third set of names reads from the second set rather than from the parameters, so
        // these lines must stay after the assignments they read.
        this.header = this.navBinding;
        this.tabBar = this.navBinding;
        this.overlay = this.detailBinding;
        this.mine = this.detailBinding;
        this.actionRow = this.emptyView;
        // nextButton ends up holding the thirdImage argument, by way of fsLock.
        this.nextButton = this.fsLock;
        this.footerText = this.rankInfoButton;
        this.likeText = this.pastWeekButton;
        this.subtitleText = this.fsClock;
        this.playButton = this.fsExit;
        this.tagScroller = this.tabScroll;
        // LoadPastLeaderboardTask reads the thirdLayout argument as footerRow and the ninthText
        // argument as likeText.
        this.footerRow = this.pastWeekRow;
    }
}
