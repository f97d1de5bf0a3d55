package app.ui

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor

import com.dy.app.AccountActivity
import com.dy.app.DraftsActivity
import com.dy.app.FavFoldersActivity
import com.dy.app.GridActivity
import com.dy.app.LeaderboardActivity
import com.dy.app.SearchActivity
import com.dy.app.TemplateCenterActivity

/**
 * One object serves many listener interfaces. Where a method has several behaviours, `kind` picks
 * the branch, and `target` is cast to the type that branch expects. A mismatched kind and target
 * pair throws ClassCastException.
 */
class MultiDispatchListener(
    val kind: Int,
    val target: Any
) : OnApplyWindowInsetsListener /* Library copy, served by androidx.media3 (ListenerSet, DefaultTrackSelector, TrackSelectionUtil, VideoFrameReleaseHelper, BinarySearchSeeker, SubtitleExtractor and internal interfaces) and androidx.sqlite.db.SupportSQLiteOpenHelper.Factory: , ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>, L0.n_2,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener, BinarySearchSeeker.SeekTimestampConverter, H0.e_2, Consumer<Any?>,
    h0.b_2 */ {

    /**
     * Kind 21 matches no numbered branch, so every `when` here takes its else case.
     */
    /* Library copy, served by androidx.media3 and okhttp3 (no-argument constructor of the library lambdas below: kind 21, target r1.b_2.d):
    constructor() : this(21, r1.b_2.d)
    */

    /* Library copy, served by androidx.core.view.inputmethod.InputConnectionCompat (the lambda of createOnCommitContentListener):
    fun commitContent(contentInfo: C.f_2, flags: Int, bundle: Bundle?): Boolean {
        var bundle = bundle
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25+ with flag bit 1 set, permission is requested first. If that throws, the
        // content is refused. The info goes into a copy of the bundle, so the caller's bundle is
        // left unchanged.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (contentInfo.e as N.g_2).d()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = (contentInfo.e as N.g_2).b() as Parcelable
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val impl = contentInfo.e as N.g_2
        val clipData = ClipData(
            impl.a(),
            ClipData.Item(impl.c())
        )
        val builder: J.d_2
        // API 31+ uses one builder. Older versions fill the compat builder's fields directly. Both
        // get the same clip data and the value 2.
        if (sdkInt >= 31) {
            builder = C.f_2(clipData, 2)
        } else {
            val compatBuilder = J.e_2()
            builder = compatBuilder
            compatBuilder.e = clipData
            compatBuilder.f = 2
        }
        builder.r(impl.f())
        builder.i(bundle)
        val payload = builder.c()
        // true when the view consumed all of the content
        return J.S_2.f(target as View, payload) == null
    }
    */

    /* Library copy, served by androidx.media3.extractor.text.SubtitleExtractor and androidx.media3.extractor.mp4.FragmentedMp4Extractor (accept, apply lambdas):
    override fun accept(obj: Any?) {
        when (kind) {
            18 -> SubtitleExtractor.a(target as SubtitleExtractor, obj as CuesWithTiming)
            else -> (target as I0.N_2).a(obj as CuesWithTiming)
        }
    }

    override fun apply(o: Any?): Any? {
        return (target as FragmentedMp4Extractor).modifyTrack(o as Track?)
    }
    */

    /* Library copy, served by androidx.work.impl.WorkDatabase (its no-backup SupportSQLiteOpenHelper.Factory lambda):
    override fun b(configuration: h0.a_2): h0.c_2 {
        val context = target as Context
        val callback = configuration.c
        val name = configuration.b
        // A null or empty name is rejected before the helper is created.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return i0.f_2(context, name, callback, true, true)
    }
    */

    /**
     * Each branch only pads or offsets views. The insets are returned unchanged, not consumed.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            0 -> {
                val accountActivity = target as AccountActivity
                // system bars and display cutout
                val insets = windowInsets.getInsets(135)
                val density = accountActivity.resources.displayMetrics.density
                val binding = accountActivity.binding
                // Example at density 2.0: left and right padding are 36px, top is insets.top + 16,
                // and bottom is insets.bottom + 56.
                val i = (18 * density).toInt()
                val i2 = insets.top + (8 * density).toInt()
                binding.root.setPadding(i, i2, i, insets.bottom + (28 * density).toInt())
            }
            1 -> {
                val panel = target as CommentPanel
                // keyboard
                val imeBottom = windowInsets.getInsets(8).bottom
                // system bars
                val barsBottom = windowInsets.getInsets(7).bottom
                // Padding follows the taller of the keyboard and the bars, not their sum, so
                // content sits just above both.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, maxOf(imeBottom, barsBottom))
                // The post runs after the new padding is laid out. It happens only while the
                // keyboard is open and there are rows.
                if (imeBottom > 0 && !panel.rows.isEmpty()) {
                    panel.binding.list.post(ViewPostRunnable(3, panel))
                }
                panel.onRefresh.invoke()
            }
            2 -> {
                val draftsActivity = target as DraftsActivity
                val insets4 = windowInsets.getInsets(135)
                draftsActivity.head.setPadding(draftsActivity.dpToPx(12), draftsActivity.dpToPx(8) + insets4.top, draftsActivity.dpToPx(12), draftsActivity.dpToPx(8))
                draftsActivity.scroll.setPadding(0, 0, 0, insets4.bottom)
            }
            3 -> {
                val favActivity = target as FavFoldersActivity
                val insets5 = windowInsets.getInsets(135)
                // These 8 and 4 are raw pixels, unlike the dp-converted values in the other
                // branches.
                val header = favActivity.binding.secondaryIds as View
                header.setPadding(header.paddingLeft, insets5.top + 8, header.paddingRight, 8)
                (favActivity.binding.extraIds as View).setPadding(0, 4, 0, insets5.bottom)
            }
            4 -> {
                val gridActivity = target as GridActivity
                val insets6 = windowInsets.getInsets(135)
                gridActivity.b.header.setPadding(gridActivity.b.header.paddingLeft, insets6.top, gridActivity.b.header.paddingRight, 0)
                gridActivity.b.grid.setPadding(0, 0, 0, insets6.bottom)
            }
            5 -> {
                val leaderboardActivity = target as LeaderboardActivity
                val insets7 = windowInsets.getInsets(135)
                leaderboardActivity.head.setPadding(leaderboardActivity.dp(8), leaderboardActivity.dp(4) + insets7.top, leaderboardActivity.dp(12), leaderboardActivity.dp(4))
                val layoutParams = leaderboardActivity.meBar.layoutParams as FrameLayout.LayoutParams
                // Here the bar is lifted by a margin rather than padding, so requestLayout is
                // needed to apply the changed params.
                layoutParams.bottomMargin = leaderboardActivity.dp(12) + insets7.bottom
                leaderboardActivity.meBar.requestLayout()
            }
            6 -> {
                val searchActivity = target as SearchActivity
                val insets8 = windowInsets.getInsets(135)
                searchActivity.searchBinding.searchBar.setPadding(searchActivity.searchBinding.searchBar.paddingLeft, insets8.top + 8, searchActivity.searchBinding.searchBar.paddingRight, 8)
                searchActivity.searchBinding.recyclerView.setPadding(searchActivity.searchBinding.recyclerView.paddingLeft, 0, searchActivity.searchBinding.recyclerView.paddingRight, insets8.bottom)
            }
            else -> {
                val templateCenterActivity = target as TemplateCenterActivity
                val insets9 = windowInsets.getInsets(135)
                templateCenterActivity.head.setPadding(templateCenterActivity.toPx(12), templateCenterActivity.toPx(8) + insets9.top, templateCenterActivity.toPx(12), templateCenterActivity.toPx(8))
                templateCenterActivity.scroll.setPadding(0, 0, 0, insets9.bottom)
            }
        }
        return windowInsets
    }

    /* Library copy, served by androidx.media3 DefaultTrackSelector, RandomTrackSelection.Factory, SimpleBasePlayer, VideoFrameReleaseHelper and FlacStreamMetadata (their lambdas):
    /**
     * Unchecked cast: the returned list is trusted to fit the declared type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(i: Int, group: TrackGroup, iss: IntArray): List<Nothing> {
        return DefaultTrackSelector.c(target as DefaultTrackSelector.Parameters, i, group, iss) as List<Nothing>
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    override fun invoke(o: Any?) {
        when (kind) {
            // Kind 9 passes the Tracks target; every other kind treats the target as
            // MediaMetadata.
            9 -> SimpleBasePlayer.d(target as Tracks, o as Player.Listener)
            else -> SimpleBasePlayer.G(target as MediaMetadata, o as Player.Listener)
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun timeUsToTargetTime(l1: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(l1)
    }

    override fun invoke(o: Any?, set: FlagSet) {
        SimpleBasePlayer.t(target as SimpleBasePlayer, o as Player.Listener, set)
    }
    */
}
