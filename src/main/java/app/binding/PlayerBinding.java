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

/**
 * Holds the views of one player screen, including two nested bindings and a MultiStateHolder for
 * the header. Nothing here looks views up or checks for null; whatever the caller passes is stored
 * as is, and the final fields fix it for the object's lifetime.
 */
public final class PlayerBinding {
    public final ConstraintLayout rootLayout;
    public final MultiStateHolder headerBinding;
    public final PanelBinding panelBinding;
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
    public final DetailBinding detailBinding;
    public final ViewPager2 viewPager;
    public final TextView thirdText;
    public final ImageView fourthImage;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    public final HorizontalScrollView horizontalScrollView;
    public final LinearLayout thirdLayout;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final TextView twelfthText;
    public final LinearLayout fourthLayout;
    public final TextView thirteenthText;

    /**
     * Each argument is stored in the field of the same name. Many neighbours share a type, such as
     * the five TextViews from fourthText to eighthText, so swapped arguments still compile and
     * land in the wrong field. Callers must keep the declared order.
     */
    public PlayerBinding(ConstraintLayout rootLayout, MultiStateHolder headerBinding, PanelBinding panelBinding, View view,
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
    }
}
