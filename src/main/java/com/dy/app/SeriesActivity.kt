/*
 * Shows a grid of short series and, inside the same content frame, a detail or review page for one
 * series, by swapping the frame's child views rather than opening another screen. onCreate builds
 * the catalog and nav bar and calls loadMoreCatalog; the companion's maybeLoadMore asks for
 * further pages as the grid nears its end. loadDetail increments requestSeq, shows a placeholder
 * and launches SeriesDetailLoader. renderDetail rebuilds the page from the detail, reviews and
 * myReview fields, which appendReviewPage fills in. showReviewDialog keeps its star count, version
 * and submitting flag in Ref holders that its submit and cancel handlers share, and handleError
 * rethrows cancellation or signs the user out on an invalid token.
 */
package com.dy.app

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import app.common.Session
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionClickListener3
import app.ui.SeriesAction
import app.ui.AlertBuilder
import app.ui.ApiException
import app.ui.ExposureTracker
import app.ui.BackPressHandler
import app.ui.CommentSubmitAction
import app.ui.DialogClickHandler2
import app.ui.StudioDialogs as EpisodeDialogs
import app.ui.DialogDismissAction
import app.ui.EpisodeLoader
import app.ui.FeedAdapter
import app.ui.PhotoHelper
import app.ui.PickNextAction
import app.ui.SwitchTask
import app.ui.RatingCancelListener
import app.ui.ReviewClickListener
import app.ui.ScrollHandler
import app.ui.SeriesDetailLoader
import app.ui.SeriesLoader
import app.ui.SeriesPickerAction
import app.ui.SeriesSpanSizeLookup
import app.ui.SwitchSupplier
import app.ui.UiActionTask
import app.ui.SeriesClickListener
import app.ui.UiRunnable
import app.util.ViewFinder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import nav.NavBar
import util.list
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import org.json.JSONObject

class SeriesActivity : BaseActivity() {
    /**
     * ui casts this lazy value to PhotoHelper, so SeriesAction(this, 5) must produce a PhotoHelper
     * or every ui access throws ClassCastException; it is built on first use, not at construction.
     */
    val uiFactory: Lazy<Any?> = lazy(SeriesAction(this, 5))
    /**
     * maybeLoadMore compares the grid's last visible position against this size, and while the
     * list is empty it never triggers a load from scrolling.
     */
    @JvmField val catalogItems = ArrayList<JSONObject>()
    lateinit var rootLayout: LinearLayout
    lateinit var contentFrame: FrameLayout
    // 下方导航条容器
    lateinit var navBar: LinearLayout
    lateinit var catalogView: RecyclerView
    lateinit var catalogBox: LinearLayout
    lateinit var moreView: TextView
    var catalogOffset: Int = 0
    /**
     * loadMoreCatalog returns at once while loading is true or canLoadMore is false, so at most
     * one catalog request runs at a time; failed stops maybeLoadMore from retrying on each scroll
     * event.
     */
    var loading: Boolean = false
    var failed: Boolean = false
    var canLoadMore: Boolean = true
    /**
     * loadDetail pre-increments this and passes the new value to SeriesDetailLoader; onResume
     * passes the current value to EpisodeLoader.
     */
    @JvmField var requestSeq: Int = 0
    /**
     * Null while the catalog is shown. loadDetail sets it to a stub holding only "id", so onResume
     * skips reloading until a full detail with "episodes" is present, and maybeLoadMore stops
     * loading catalog pages while it is non-null.
     */
    @JvmField var detail: JSONObject? = null
    @JvmField var scrollView: ScrollView? = null
    @JvmField var restoreScroll: Int = 0
    /**
     * Cleared by loadDetail; when false, an intro longer than 85 code points is cut to 85 followed
     * by an expand hint.
     */
    @JvmField var introExpanded: Boolean = false
    /**
     * Cleared by loadDetail. renderDetail falls back to the last episode when no episode has this
     * pid and then writes the chosen pid back here.
     */
    @JvmField var selectedPid: String = ""

    var lastWatchedPid: String = ""
    // true 时详情页只显示评价列表
    @JvmField var isReviewPage: Boolean = false
    /**
     * nextOffset and hasMore are overwritten from each review response by appendReviewPage;
     * hasMore only adds the load-more button on the review page.
     */
    var nextOffset: Int = 0
    var hasMore: Boolean = false
    @JvmField var isReviewLoading: Boolean = false
    /**
     * Taken from the response's "mine" object and null when it is absent; null shows "写评价" and
     * lets the detail preview show two other reviews instead of one.
     */
    var myReview: JSONObject? = null
    /**
     * Kept free of repeated uids by appendReviewPage.
     */
    val reviews = ArrayList<JSONObject>()
    val ui: PhotoHelper
        get() = uiFactory.value as PhotoHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unless one of the two Session checks passes, the screen hands off to AuthActivity and
        // returns before any view is built, so the lateinit views stay unset.
        if (!Session.isSignedIn() && !Session.isGuest()) {
            startActivity(Intent(this, AuthActivity::class.java))
            finish()
            return
        }
        // Views are built only after the Session check, so every lateinit view below is set once
        // this point is reached.
        val root = ui.createColumnLayout()
        root.setBackgroundColor(-16250868)
        rootLayout = root
        contentFrame = FrameLayout(this)
        // Width -1 is MATCH_PARENT and height 0 with weight 1, so the frame takes all height left
        // above the nav bar added next.
        rootLayout.addView(contentFrame, LinearLayout.LayoutParams(-1, 0, 1f))
        // 下方导航栏
        navBar = NavBar.create(this, "series", SwitchSupplier(0, this))
        rootLayout.addView(navBar)
        setContentView(rootLayout)

        // catalogBox is built once and kept; detail pages replace it in contentFrame while this
        // instance stays in the field.
        catalogBox = ui.createColumnLayout().also { box ->
            val header = ui.createRowLayout()
            header.setPadding(ui.dp(18), ui.dp(21), ui.dp(18), ui.dp(16))
            val texts = ui.createColumnLayout()
            texts.addView(ui.makeDefaultLabel("短剧", 28f).apply { setTypeface(typeface, Typeface.BOLD) })
            texts.addView(ui.makeLabel("好故事，一集接一集", 12f, true).apply { setPadding(0, ui.dp(5), 0, 0) })
            header.addView(texts, LinearLayout.LayoutParams(0, -2, 1f))
            header.addView(ui.makeLabel("最近更新 ↓", 10f, true).apply {
                setPadding(ui.dp(10), ui.dp(7), ui.dp(10), ui.dp(7))
                background = GradientDrawable().apply { setColor(-14540244); cornerRadius = EpisodeDialogs.dpToPx(this@SeriesActivity, 22).toFloat() }
            })
            box.addView(header)

            // moreView must be set before loadMoreCatalog runs at the end of onCreate, since that
            // call writes its visibility, text and enabled state.
            moreView = ui.makeButton("正在加载…", false, SeriesAction(this, 0)).apply {
                id = R.id.seriesLoadMore
                isFocusable = false
            }
            catalogView = RecyclerView(this@SeriesActivity, null).apply {
                itemAnimator = null
                id = R.id.seriesRecyclerView
                // Three columns; SeriesSpanSizeLookup decides how many of them each catalog item spans.
                layoutManager = GridLayoutManager(this@SeriesActivity, 3).apply {
                    spanSizeLookup = SeriesSpanSizeLookup(this@SeriesActivity)
                }
                setPadding(ui.dp(10), 0, ui.dp(10), 0)
                // With clipToPadding off, grid items scroll through the 10dp side padding instead
                // of being clipped at it.
                clipToPadding = false
                adapter = FeedAdapter(3, this@SeriesActivity)
                addOnScrollListener(ScrollHandler(2, this@SeriesActivity))
            }.also { box.addView(it, LinearLayout.LayoutParams(-1, 0, 1f)) }
        }
        contentFrame.addView(catalogBox)
        // Registering with this activity as lifecycle owner ties the back callback to the
        // activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 3))
        // Requests the first catalog page as soon as the views exist.
        loadMoreCatalog()
    }

    override fun onResume() {
        super.onResume()
        // 已有剧集数据的详情页按当前请求序号重新加载
        val current = detail ?: return
        // The stub set by loadDetail has no "episodes", so nothing reloads here while the first
        // detail request is still pending.
        if (!current.has("episodes")) return
        // seq is read here and handed to EpisodeLoader; a later loadDetail increments requestSeq,
        // so the value this coroutine holds then differs from the field.
        val seq = requestSeq
        lifecycleScope.launch(block = EpisodeLoader(current, seq, this, null))
    }

    fun loadMoreCatalog() {
        // Guard against overlapping requests and against asking again after the end of the catalog
        // was reached.
        if (loading || !canLoadMore) return
        // Nothing in this method clears loading, so every later call returns early until the flag
        // is reset elsewhere.
        loading = true
        failed = false
        moreView.visibility = View.VISIBLE
        moreView.text = "正在加载…"
        // The button stays disabled while the request is in flight, so taps cannot queue a second
        // load.
        moreView.isEnabled = false
        lifecycleScope.launch(block = SeriesLoader(this, null))
    }

    // 默认保持当前滚动位置重建详情页
    fun renderDetail(scrollY: Int = scrollView?.scrollY ?: 0) {
        val detail = detail ?: return
        // A fresh ScrollView is built on every call; the old one is discarded when contentFrame is
        // cleared below.
        val scroll = ScrollView(this).apply { isVerticalScrollBarEnabled = false }
        val content = ui.createColumnLayout()
        scroll.addView(content)
        content.addView(ui.createRowLayout().apply {
            setPadding(ui.dp(14), 0, ui.dp(14), 0)
            addView(ui.makeButton("‹", false, SeriesAction(this@SeriesActivity, 3)).apply {
                background = null
                textSize = 28f
                contentDescription = "返回"
            }, LinearLayout.LayoutParams(ui.dp(34), ui.dp(52)))
            addView(ui.makeDefaultLabel(if (isReviewPage) "短剧评价" else "短剧详情", 16f).apply { gravity = Gravity.CENTER }, LinearLayout.LayoutParams(0, ui.dp(52), 1f))
            addView(View(this@SeriesActivity), LinearLayout.LayoutParams(ui.dp(34), ui.dp(52)))
        })
        val body = ui.createColumnLayout().apply { setPadding(ui.dp(18), 0, ui.dp(18), ui.dp(30)) }
        content.addView(body)

        // The cover, info, intro, play button, cast and episode preview appear only on the detail
        // page; the review page shows just the title before the rating box.
        if (!isReviewPage) {
        body.addView(ui.createRowLayout().apply {
            gravity = Gravity.TOP
            setPadding(0, ui.dp(14), 0, 0)
            addView(ui.makeCoverImage(110, 152, detail.optString("cover")))
            addView(ui.createColumnLayout().apply {
                setPadding(ui.dp(16), 0, 0, 0)
                addView(ui.makeDefaultLabel(detail.optString("title"), 23f).apply {
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(0, 0, 0, ui.dp(9))
                })
                addView(ui.makeLabel(if (detail.optBoolean("completed")) "已完结" else "连载中", 10f, true).apply {
                    setPadding(ui.dp(6), ui.dp(3), ui.dp(6), ui.dp(3))
                    background = GradientDrawable().apply { setColor(-14540244); cornerRadius = EpisodeDialogs.dpToPx(this@SeriesActivity, 6).toFloat() }
                }, LinearLayout.LayoutParams(-2, -2))
                addView(ui.makeDefaultLabel("", 12f).apply {
                    text = SpannableStringBuilder().apply {
                        // A null rating shows "暂无评分" without the large bold span or the " 分"
                        // suffix; otherwise one decimal is shown, e.g. 4.26 becomes "4.3".
                        val score = if (detail.isNull("rating")) "暂无评分" else String.format(Locale.CHINA, "%.1f", detail.optDouble("rating"))
                        append(score)
                        if (!detail.isNull("rating")) {
                            setSpan(AbsoluteSizeSpan(29, true), 0, score.length, 0)
                            setSpan(StyleSpan(Typeface.BOLD), 0, score.length, 0)
                            append(" 分")
                        }
                        // start marks where the rating-count text begins, so only that tail gets
                        // the 10dp grey spans and the score keeps its own size.
                        val start = length
                        append("  ${detail.optInt("ratingCount")} 人评分")
                        setSpan(AbsoluteSizeSpan(10, true), start, length, 0)
                        setSpan(ForegroundColorSpan(-5921358), start, length, 0)
                    }
                    setTextColor(-11656)
                    setPadding(0, ui.dp(12), 0, 0)
                })
                addView(ui.makeLabel("${detail.optInt("totalEpisodes")} 集 · ${app.ui.PhotoHelper.formatCount(detail.optInt("totalViews"))} 次播放", 11f, true).apply { setPadding(0, ui.dp(10), 0, 0) })
                // A latestAt above 0 is formatted as yyyy/MM/dd in the Asia/Shanghai zone; 0 or a
                // missing value shows "剧集筹备中".
                addView(ui.makeLabel(if (detail.optLong("latestAt") > 0) "最新一集 · ${SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }.format(Date(detail.optLong("latestAt")))}" else "剧集筹备中", 11f, true)
                    .apply { setPadding(0, ui.dp(10), 0, 0) })
            }, LinearLayout.LayoutParams(0, -2, 1f))
        })
        val intro = detail.optString("intro").ifEmpty { "暂无介绍" }
        // Counting code points keeps characters outside the BMP from counting twice, and
        // offsetByCodePoints keeps the cut from splitting a surrogate pair; a 100-code-point intro
        // shows its first 85 plus "… 展开 ›" while collapsed.
        val longIntro = intro.codePointCount(0, intro.length) > 85
        val shownIntro = if (!introExpanded && longIntro) intro.substring(0, intro.offsetByCodePoints(0, 85)) else intro
        body.addView(ui.makeLabel("$shownIntro${if (longIntro) if (introExpanded) " 收起 ∧" else "… 展开 ›" else ""}", 12f, true).apply {
            id = R.id.seriesDetailIntro
            setLineSpacing(ui.dp(5).toFloat(), 1f)
            setPadding(0, ui.dp(18), 0, ui.dp(18))
            // The intro is clickable only when it is long enough to be cut.
            if (longIntro) setOnClickListener(SeriesClickListener(this@SeriesActivity, 0))
        })
        val episodes: List<JSONObject> = detail.optJSONArray("episodes")?.list() ?: emptyList()
        // The returned pair's first value is compared with an episode pid and its second must be
        // above 0 to label the button as continuing playback.
        val reviewTarget = ViewFinder.loadResumeState(this, detail.optString("id"))
        // Without a matching selectedPid the last episode is chosen; with no episodes the target
        // is null, selectedPid becomes "" and no play button is added.
        val targetEpisode = episodes.find { it.optString("pid") == selectedPid } ?: episodes.lastOrNull()
        selectedPid = targetEpisode?.optString("pid").orEmpty()
        targetEpisode?.let { target ->
            val playText = if (target.optString("pid") == reviewTarget.first && reviewTarget.second > 0L) "继续观看 · " else "播放"
            body.addView(ui.makeButton("▷ ${playText}第 ${target.optInt("number")} 集", true, SeriesPickerAction(this@SeriesActivity, detail, target, reviewTarget, 0)).apply {
                id = R.id.seriesPlayButton
            }, LinearLayout.LayoutParams(-1, ui.dp(46)))
        }
        val castList: List<JSONObject> = detail.optJSONArray("actors")?.list() ?: emptyList()
        if (castList.isNotEmpty()) {
            addSectionHeader(body, "演员表", "${castList.size} 位")
            val row = ui.createRowLayout()
            castList.forEach { actor ->
                val item = ui.createColumnLayout()
                item.addView(ui.makeCoverImage(74, 99, actor.optString("avatar")).apply { contentDescription = actor.optString("name") })
                item.addView(ui.makeDefaultLabel(actor.optString("name"), 12f).apply { gravity = Gravity.CENTER; maxLines = 1; ellipsize = TextUtils.TruncateAt.END; setPadding(0, ui.dp(7), 0, 0) })
                row.addView(item, LinearLayout.LayoutParams(ui.dp(74), -2).apply { marginEnd = ui.dp(13) })
            }
            body.addView(HorizontalScrollView(this@SeriesActivity).apply { isHorizontalScrollBarEnabled = false; addView(row) })
        }

        // 选集摘要只预览前 10 集。
        addSectionHeader(body, "选集", "共 ${detail.optInt("totalEpisodes")} 集", "全部选集 ›", SwitchTask(this, detail, reviewTarget, 1))
        // Five columns whose cells have width 0 and column weight 1, so buttons share each row
        // equally; the ten-episode preview fills two rows.
        val episodeGrid = GridLayout(this@SeriesActivity).apply {
            columnCount = 5
            episodes.take(10).forEach { episode ->
                val button = ui.makeEpisodeButton(episode, selectedPid, UiActionTask(this@SeriesActivity, 3, episode))
                addView(button, GridLayout.LayoutParams().apply {
                    columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    width = 0
                    height = ui.dp(43)
                    setMargins(ui.dp(4), ui.dp(4), ui.dp(4), ui.dp(4))
                })
            }
        }
        // The grid is built even for an empty list but is only added when episodes exist.
        body.addView(if (episodes.isEmpty()) ui.makeLabel("剧集准备中，敬请期待", 12f, true) else episodeGrid)
        addSectionHeader(body, "短剧评价", detail.optInt("ratingCount").toString(), "查看全部 ›", UiActionTask(this, 4, scroll))
        } else {
                // The review page shows only the series title above the shared rating box.
                body.addView(ui.makeDefaultLabel(detail.optString("title"), 23f).apply {
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(0, ui.dp(14), 0, ui.dp(22))
                })
        }

        // The rating box and the review list below are built on both the detail and review pages.
        val entrance = ui.createRowLayout().apply {
            id = R.id.seriesReviewEntrance
            setPadding(ui.dp(14), ui.dp(14), ui.dp(14), ui.dp(14))
            background = EpisodeDialogs.createRoundedBackground(this@SeriesActivity, -14606809, 13, true)
            val left = ui.createColumnLayout()
            // Null ratings show "—"; the large bold spans cover only the score text, e.g. "4.5"
            // within "4.5 / 5".
            val score = if (detail.isNull("rating")) "—" else String.format(Locale.CHINA, "%.1f", detail.optDouble("rating"))
            left.addView(ui.makeDefaultLabel("", 12f).apply {
                text = SpannableStringBuilder("$score / 5").apply {
                    setSpan(AbsoluteSizeSpan(33, true), 0, score.length, 0)
                    setSpan(StyleSpan(Typeface.BOLD), 0, score.length, 0)
                }
                setTextColor(-11656)
            })
            left.addView(ui.makeLabel("${detail.optInt("ratingCount")} 位会员评分", 10f, true).apply { setPadding(0, ui.dp(5), 0, 0) })
            addView(left)
            addView(ui.createColumnLayout().apply {
                gravity = Gravity.CENTER
                setPadding(ui.dp(8), 0, ui.dp(8), 0)
                // Math.rint rounds halves to the even neighbour: 3.5 gives 4 stars and 2.5 gives
                // 2.
                addView(ui.makeDefaultLabel(PhotoHelper.starText(if (detail.isNull("rating")) 0 else Math.rint(detail.optDouble("rating")).toInt()), 15f).apply { setTextColor(-11656) })
                addView(ui.makeLabel("每位会员 · 每部剧一次", 10f, true).apply { setPadding(0, ui.dp(5), 0, 0); gravity = Gravity.CENTER })
            }, LinearLayout.LayoutParams(0, -2, 1f))
            addView(ui.makeButton(if (myReview == null) "写评价" else "修改评价", false, SeriesAction(this@SeriesActivity, 4)).apply {
                id = R.id.seriesReviewEditButton
                textSize = 11f
                setTextColor(-35949)
                setPadding(ui.dp(7), ui.dp(7), ui.dp(7), ui.dp(7))
                background = EpisodeDialogs.createRoundedBackground(this@SeriesActivity, 0, 8, false).apply { setStroke(ui.dp(1), -10014140) }
            })
        }
        body.addView(entrance)
        if (isReviewPage) addSectionHeader(body, "全部评价", detail.optInt("ratingCount").toString(), "按最新评价")
        // optString never returns null, so when myReview is null every review is kept. Otherwise
        // the own review is dropped here and re-added first below; the detail page therefore shows
        // at most two review cards, the review page all loaded ones.
        val latest = reviews.filter { it.optString("uid") != myReview?.optString("uid") }.take(if (isReviewPage) Int.MAX_VALUE else if (myReview == null) 2 else 1)
        val visibleReviews = listOfNotNull(myReview) + latest
        visibleReviews.forEach { review ->
            val card = ui.createColumnLayout().apply { setPadding(0, ui.dp(17), 0, ui.dp(17)) }
            val author = ui.createRowLayout()
            val nickName = review.optString("nick").ifEmpty { "社区用户" }
            val avatar = AvatarView(this@SeriesActivity, null).apply {
                setUser(review.optString("avatar"), nickName, lifecycleScope)
                setOnClickListener(ReviewClickListener(this@SeriesActivity, review, nickName, 0))
            }
            author.addView(avatar, LinearLayout.LayoutParams(ui.dp(32), ui.dp(32)))
            author.addView(ui.createColumnLayout().apply {
                setPadding(ui.dp(9), 0, 0, 0)
                setOnClickListener(ReviewClickListener(this@SeriesActivity, review, nickName, 1))
                // The uid stored in Session.prefs, with a null default, marks the user's own
                // review; with no stored uid no card matches, since optString returns a non-null
                // string.
                addView(ui.makeDefaultLabel(nickName + if (review.optString("uid") == Session.prefs.getString("uid", null)) " · 我的评价" else "", 12f))
                addView(ui.makeLabel(SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }.format(Date(review.optLong("updatedAt"))), 10f, true))
            }, LinearLayout.LayoutParams(0, -2, 1f))
            if (review.optString("uid") == Session.prefs.getString("uid", null)) {
                author.addView(ui.makeLabel("修改", 12f, true).apply { setOnClickListener(SeriesClickListener(this@SeriesActivity, 1)) })
            }
            card.addView(author)
            card.addView(ui.makeDefaultLabel("${PhotoHelper.starText(review.optInt("rating"))}  ${review.optInt("rating")} 分", 10f).apply { setTextColor(-11656); setPadding(0, ui.dp(8), 0, ui.dp(8)) })
            card.addView(ui.makeDefaultLabel(review.optString("text"), 12f).apply { setLineSpacing(ui.dp(5).toFloat(), 1f) })
            card.addView(View(this@SeriesActivity).apply { setBackgroundColor(-14342864) }, LinearLayout.LayoutParams(-1, ui.dp(1)).apply { topMargin = ui.dp(17) })
            body.addView(card)
        }
        if (visibleReviews.isEmpty()) {
            body.addView(ui.makeLabel("还没有评价，分享你的第一份观感", 12f, true).apply { gravity = Gravity.CENTER; setPadding(0, ui.dp(28), 0, ui.dp(28)) })
        }
        // The load-more button appears only on the review page while the last response reported
        // more items.
        if (isReviewPage && hasMore) {
        body.addView(ui.makeButton(if (isReviewLoading) "加载中…" else "加载更多评价", false, SeriesAction(this@SeriesActivity, 2)))
        }

        // The field points at the new ScrollView before the old views are removed, so later
        // default scrollY reads use it.
        this.scrollView = scroll
        contentFrame.removeAllViews()
        contentFrame.addView(scroll)
        // Posting defers UiRunnable, which receives the target scrollY, until after the new
        // ScrollView has been attached instead of running it immediately.
        scroll.post(UiRunnable(scroll, scrollY, 1))
    }

    fun showReviewDialog() {
        val currentDetail = detail ?: return
        // Without canReview an alert offers membership via DialogClickHandler2 and the method
        // returns without building the review dialog.
        if (!currentDetail.optBoolean("canReview")) {
            AlertBuilder(this).apply {
                title = "会员专属"
                message = "有效月度或永久会员可发表及修改短剧评价，每部剧一条评价。"
                setNegativeButton("稍后", null)
                setPositiveButton("开通会员", DialogClickHandler2(1, this@SeriesActivity))
            }.show(); return
        }
        val existing = myReview
        // Ref holders let the star buttons, the submit action and the cancel listener share and
        // change the same values; version and stars start from the existing review, or 0 when
        // there is none.
        val version = Ref.IntRef()
        version.element = existing?.optInt("version") ?: 0
        val starCount = Ref.IntRef()
        starCount.element = existing?.optInt("rating") ?: 0
        // isSubmitting starts false and is shared with CommentSubmitAction.
        val isSubmitting = Ref.BooleanRef()
        val dialog = Dialog(this)
        val panel = ui.createColumnLayout().apply {
            setPadding(ui.dp(22), ui.dp(22), ui.dp(22), ui.dp(20))
            background = GradientDrawable().apply { setColor(-15000542); cornerRadius = EpisodeDialogs.dpToPx(this@SeriesActivity, 22).toFloat() }
        }
        panel.addView(ui.makeDefaultLabel(if (existing == null) "评价这部短剧" else "修改我的评价", 20f))
        val starRow = ui.createRowLayout()
        val stars = ArrayList<TextView>()
        // Each star gets its index and the same stars list, which is still being filled by this
        // loop, so the list is complete only after all five passes.
        repeat(5) { index ->
            stars.add(ui.makeButton("★", false, PickNextAction(starCount, index, stars)).apply {
                textSize = 29f
                contentDescription = "${index + 1}分"
            })
            starRow.addView(stars.last(), LinearLayout.LayoutParams(0, ui.dp(56), 1f))
        }
        // Colours the stars from the starting count, e.g. an existing rating of 3 highlights the
        // first three.
        updateStars(stars, starCount)
        panel.addView(starRow)
        val textField = EditText(this).apply {
            id = R.id.seriesReviewText
            hint = "分享你的观后感（15–200字）"
            setText(existing?.optString("text").orEmpty())
            setTextColor(-1); setHintTextColor(-5921358); textSize = 14f; gravity = Gravity.TOP
            minLines = 4; maxLines = 6
            background = GradientDrawable().apply { setColor(-15724266); cornerRadius = EpisodeDialogs.dpToPx(this@SeriesActivity, 12).toFloat() }
            setPadding(ui.dp(12), ui.dp(12), ui.dp(12), ui.dp(12))
        }
        panel.addView(textField)
        val errorText = ui.makeDefaultLabel("", 12f).apply { setTextColor(-25422) }
        panel.addView(errorText)
        val buttons = ui.createRowLayout()
        val cancelButton = ui.makeButton("取消", false, DialogDismissAction(dialog, 0))
        buttons.addView(cancelButton, LinearLayout.LayoutParams(0, -2, 1f))
        // The submit action is built before its own button exists, so it receives this holder and
        // the button is stored in it right after creation.
        val submitRef = Ref.ObjectRef<TextView>()
        val submitButton = ui.makeButton("提交评价", true, CommentSubmitAction(textField, starCount, errorText, isSubmitting, submitRef, starRow, stars, cancelButton, dialog, this@SeriesActivity, currentDetail, version))
        submitRef.element = submitButton
        buttons.addView(submitButton, LinearLayout.LayoutParams(0, -2, 1f))
        val panelScroll = panel
        panelScroll.addView(buttons)
        dialog.setContentView(ScrollView(this).apply { addView(panelScroll) })
        // The cancel listener gets the star count, the existing review and the text field.
        dialog.setOnCancelListener(RatingCancelListener(starCount, existing, textField, this@SeriesActivity, dialog))
        dialog.show()
        // Window settings are applied after show: a transparent background lets the rounded panel
        // corners show, the width is the screen width minus 32dp, and resize mode keeps the text
        // field clear of the keyboard.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(resources.displayMetrics.widthPixels - ui.dp(32), ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    // 区块标题：标题后附灰色小字，右侧可选操作入口
    fun addSectionHeader(
        container: LinearLayout,
        title: String,
        suffix: String,
        action: String = "",
        onAction: (() -> Any?)? = null
    ) {
        val row = ui.createRowLayout()
        row.setPadding(0, ui.dp(23), 0, ui.dp(13))
        val text = SpannableStringBuilder(title)
        // The suffix follows two spaces at 0.69 of the title size in grey, e.g. "演员表  3 位"; an
        // empty suffix leaves the plain title.
        if (suffix.isNotEmpty()) {
            val start = text.length
            text.append("  $suffix")
            text.setSpan(RelativeSizeSpan(0.69f), start, text.length, 0)
            text.setSpan(ForegroundColorSpan(-5921358), start, text.length, 0)
        }
        val label = ui.makeDefaultLabel("", 16f)
        label.text = text
        label.setTypeface(label.typeface, Typeface.BOLD)
        row.addView(label, LinearLayout.LayoutParams(0, -2, 1f))
        // The action label is added only for a non-empty action text; onAction is handed to
        // ActionClickListener3 as given, including null.
        if (action.isNotEmpty()) {
            val actionView = ui.makeLabel(action, 12f, true)
            actionView.setOnClickListener(ActionClickListener3(onAction, 3))
            actionView.isFocusable = true
            row.addView(actionView)
        }
        container.addView(row)
    }

    companion object {
        // Rebuilds the open detail (or review page) at the current scroll position.
        @JvmStatic
        fun rebuildWithScroll(activity: SeriesActivity) {
            activity.renderDetail()
        }

        @JvmStatic
        fun maybeLoadMore(activity: SeriesActivity) {
            // No loading after a failure, while a detail page is open, or before any catalog items
            // exist.
            if (activity.failed || activity.detail != null || activity.catalogItems.isEmpty()) return
            val manager = activity.catalogView.layoutManager as GridLayoutManager
            // Loads ahead once the last visible position reaches within six items of the end: with 30 items that is 24
            // or more.
            if (manager.findLastVisibleItemPosition() >= activity.catalogItems.size - 6) activity.loadMoreCatalog()
        }

        @JvmStatic
        fun appendReviewPage(activity: SeriesActivity, response: JSONObject, replace: Boolean) {
            // With replace the list is cleared first, so a first page replaces earlier reviews and
            // later pages append.
            val targetList = activity.reviews
            if (replace) targetList.clear()
            // HashSet.add returns false for a uid already present, so the filter drops items whose
            // uid is already listed or repeats within the same response; existing [a] plus
            // incoming [a, b, b] gives [a, b].
            val currentUids = HashSet(targetList.map { it.optString("uid") })
            targetList += (response.optJSONArray("items")?.list() ?: emptyList()).filter { currentUids.add(it.optString("uid")) }
            // Overwritten on every page; optJSONObject yields null when "mine" is absent, which
            // clears the own review.
            activity.myReview = response.optJSONObject("mine")
            activity.nextOffset = response.optInt("nextOffset")
            activity.hasMore = response.optBoolean("hasMore")
        }

        @JvmStatic
        fun openAuthor(activity: SeriesActivity, review: JSONObject, name: String) {
            // The review's uid is sent as the "id" extra with mode "author" and the display name
            // as title.
            val uid = review.optString("uid")
            activity.startActivity(Intent(activity, GridActivity::class.java).putExtra("mode", "author").putExtra("id", uid).putExtra("title", name))
        }

        @JvmStatic
        fun loadDetail(activity: SeriesActivity, uid: String) {
            // The incremented value goes to SeriesDetailLoader, so it differs from the value held
            // by any earlier detail coroutine.
            val sequence = ++activity.requestSeq
            activity.selectedPid = ""
            activity.introExpanded = false
            // A stub with only the id marks detail mode at once, which stops catalog paging and
            // keeps onResume from reloading until the full detail arrives.
            activity.detail = JSONObject().put("id", uid)
            // The nav bar is hidden here and nothing in this method shows it again.
            activity.navBar.visibility = View.GONE
            val box = activity.ui.createColumnLayout()
            box.addView(activity.ui.makeButton("‹ 返回", false, SeriesAction(activity, 1)))
            box.addView(activity.ui.makeDefaultLabel("正在加载短剧…"))
            activity.contentFrame.removeAllViews()
            activity.contentFrame.addView(box)
            activity.lifecycleScope.launch(block = SeriesDetailLoader(uid, sequence, activity, box, null))
        }

        @JvmStatic
        fun openPlayback(
            activity: SeriesActivity,
            detail: JSONObject,
            episode: JSONObject,
            resume: Boolean
        ) {
            // getString throws JSONException when "id" or "pid" is missing, unlike the opt calls
            // used elsewhere; the series id is sent as both feedQ and seriesId.
            activity.startActivity(Intent(activity, PlaybackActivity::class.java)
                .putExtra("feedSrc", "series")
                .putExtra("feedQ", detail.getString("id"))
                .putExtra("feedPid", episode.getString("pid"))
                .putExtra("seriesId", detail.getString("id"))
                .putExtra("seriesResume", resume)
            )
        }

        @JvmStatic
        fun handleError(activity: SeriesActivity, error: Exception) {
            // Rethrowing lets coroutine cancellation propagate; kotlinx's CancellationException is
            // this JVM class.
            if (error is CancellationException) throw error
            if (error is ApiException && error.isTokenInvalid) {
                // An invalid token resets ExposureTracker and clears Session.prefs before sending the
                // user to sign in again.
                ExposureTracker.reset()
                Session.prefs.edit().clear().apply()
                activity.startActivity(Intent(activity, AuthActivity::class.java))
                activity.finish()
            } else {
                // Errors without a message fall back to a generic network hint.
                Toast.makeText(activity, error.message ?: "网络开小差了，请重试", Toast.LENGTH_LONG).show()
            }
        }

        // 选中分数及以下的星标高亮
        @JvmStatic
        fun updateStars(stars: ArrayList<TextView>, selection: Ref.IntRef) {
            // Index is zero-based, so a selection of 3 colours indices 0 to 2 and greys the other
            // two; a selection of 0 greys all five.
            stars.forEachIndexed { index, star -> star.setTextColor(if (index < selection.element) -11656 else -10066315) }
        }
    }
}
