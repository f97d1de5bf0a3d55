/*
 * Adapts a list of video items plus an optional trailing membership footer row into full-screen
 * pages for a RecyclerView. Each page binds its player view to whatever ExoPlayer the PlayerPool
 * holds for that adapter position, both at bind time and again when the page attaches to the
 * window. The adapter remembers its RecyclerView in onAttachedToRecyclerView, and the per-page
 * helpers (progress, controls, preview hint, attach) look up the live holder by position, so they
 * do nothing before that call or while the page is off screen. The flags hideActions, heatRanking,
 * fullscreenMode, uiHidden, baseInset and extraInset are read during binding, so changes reach
 * pages only on a rebind or through refreshVisibleItems.
 */
package app.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayerControlsBinding as ItemPlayerPageBinding
import app.common.BindingTask
import app.databinding.ItemRecommendEndBinding
import app.ui2.CommonUtils
import app.util.buildCaption
import app.ui.PhotoHelper.formatCount
import app.util.formatDuration
import com.dy.app.R
import org.json.JSONArray

/**
 * 短视频 Feed 的 RecyclerView 适配器：
 * 每页绑定一个 PlayerView，直接把 PlayerPool 里的 ExoPlayer 接上去；页面附上窗口时自动挂上。
 * 列表末尾可追加一行会员收口行。
 */
class FeedAdapter2(
    items: ArrayList<VideoItem>,
    val pool: PlayerPool,
    val scope: androidx.lifecycle.LifecycleCoroutineScope,
    @JvmField val onFollowClick: (Int, VideoItem) -> Unit,
    val onShareClick: (Int, VideoItem) -> Unit,
    val onBoostClick: (Int, VideoItem) -> Unit,
    val onHonorClick: (Int, VideoItem) -> Unit,
    val onReportClick: (Int, VideoItem) -> Unit,
    val onMuteClick: (Int, VideoItem) -> Unit,
    val onLikeClick: (VideoItem) -> Unit,
    @JvmField val onCommentClick: () -> Unit,
    val onTagClick: () -> Unit,
    val onTitleClick: () -> Unit,
    val onNameClick: () -> Unit,
    @JvmField val onCardClick: (Long) -> Unit,
    val onCardLongClick: (Int, VideoItem) -> Unit,
    val onMoreClick: (Int, VideoItem) -> Unit,
    val onCloseClick: () -> Unit,
    val onShareCardClick: () -> Unit,
    val onPlayClick: () -> Unit,
    val onBackClick: () -> Unit,
    val onUnlockClick: (Int, VideoItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object the constructor received, so the caller and the adapter share it.
     */
    @JvmField
    val items: MutableList<VideoItem> = items

    /**
     * View type for the footer row; normal pages use 0, as returned by getItemViewType.
     */
    val viewTypeFooter = 1
    var hasFooter = false
    /**
     * totalWorks and unlockedWorks feed only the footer row's text.
     */
    var totalWorks = 0
    var unlockedWorks = 0

    /**
     * The footer always sits at index items.size, so this picks the matching notify call. For
     * example, with 10 items and the footer going from hidden to shown, position 10 is inserted
     * and getItemCount goes from 10 to 11. If the footer stays shown, it is rebound to pick up the
     * new counts, and if it stays hidden nothing is notified.
     */
    fun updateCounts(total: Int, unlocked: Int, showFooter: Boolean) {
        totalWorks = total; unlockedWorks = unlocked
        val wasFooter = hasFooter; hasFooter = showFooter
        val pos = items.size
        if (wasFooter == showFooter) {
            if (showFooter) notifyItemChanged(pos)
        } else if (showFooter) notifyItemInserted(pos) else notifyItemRemoved(pos)
    }

    @JvmField
    var recyclerView: RecyclerView? = null

    fun addItems(list: ArrayList<VideoItem>) {
        // Items are only appended, so positions already bound keep their index.
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearItems() {
        // hasFooter is reset as well, otherwise getItemCount would still report one footer row for
        // an empty list.
        items.clear(); hasFooter = false; notifyDataSetChanged()
    }

    /** 显隐本页的进度时间行，只动本页。 */
    fun setControlsVisible(pos: Int, visible: Boolean) {
        val rv = recyclerView ?: return
        // findViewHolderForAdapterPosition returns null for pages that are not laid out, and the
        // safe cast skips the footer row.
        val holder = rv.findViewHolderForAdapterPosition(pos) as? ItemViewHolder3 ?: return
        val b = holder.binding
        b.danmakuIcon.visibility = if (visible) View.VISIBLE else View.GONE
        b.progressTimeText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** 显隐本页的预览状态块；显示时按是否还在等待期填文案。 */
    fun showPreviewHint(pos: Int, visible: Boolean) {
        val rv = recyclerView ?: return
        val holder = rv.findViewHolderForAdapterPosition(pos) as? ItemViewHolder3 ?: return
        val item = items.getOrNull(pos) ?: return
        val b = holder.binding
        b.sideRow.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) return
        val waitUntil = item.waitUntil
        val full = item.durationSec
        val buttonText: String
        // waitUntil is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds, and zero or less means there is no waiting period.
        if (waitUntil > 0) {
            // Remaining time is floored to whole minutes, and a time already past counts as zero.
            // For example, 90,000,000 ms gives 1500 minutes, which is 25 hours and 1 day, shown as
            // "1 天 1 小时". 130 minutes shows "2 小时 10 分钟", and 30 seconds floors to 0 and is then
            // raised to "1 分钟".
            val minutes = (waitUntil - System.currentTimeMillis()).coerceAtLeast(0L) / 60_000
            val hours = minutes / 60
            val days = hours / 24
            val timeStr = if (days > 0) {
                val restHours = hours % 24
                "$days 天" + (if (restHours > 0) " $restHours 小时" else "")
            } else if (hours <= 0) {
                minutes.coerceAtLeast(1L).toString() + " 分钟"
            } else {
                val restMinutes = minutes % 60
                "$hours 小时" + (if (restMinutes > 0) " $restMinutes 分钟" else "")
            }
            b.previewTitle.text = "完整版还要等 $timeStr"
            // A waitDays of zero or less falls back to showing 3 days.
            b.previewDesc.text = "月度会员在短剧上线满 ${if (item.waitDays <= 0) 3 else item.waitDays}" +
                " 天后可看\n永久会员现在就能看" + if (full > 0) "（全片 ${formatDuration(full)}）" else ""
            buttonText = "升级永久会员，马上看"
        } else {
            b.previewTitle.text = "预览到这里"
            val fullPart = if (full > 0) "，全片 ${formatDuration(full)}" else ""
            b.previewDesc.text = "免费的 ${item.freeSec} 秒放完了" + fullPart + "\n开通会员看完整版"
            buttonText = "开通会员"
        }
        b.previewButton.text = buttonText
    }

    /** 把当前项进度推到进度条；时间文字可见时一并刷新。 */
    fun updateProgress(pos: Int, posMs: Long, durMs: Long) {
        // While progressLocked is set, neither the seek bar nor the time text changes.
        if (progressLocked) return
        val rv = recyclerView ?: return
        val holder = rv.findViewHolderForAdapterPosition(pos) as? ItemViewHolder3 ?: return
        val b = holder.binding
        // With an unknown or zero duration, the bar keeps its previous values, while the text
        // below still updates and shows "--:--" for the total.
        if (durMs > 0) {
            b.seekBar.max = durMs.toInt()
            // The position is clamped into [0, durMs] so the bar never goes past its max.
            b.seekBar.progress = posMs.coerceIn(0L, durMs).toInt()
        }
        // The text is refreshed only while setControlsVisible has made it visible, so hidden pages
        // skip the formatting.
        if (b.progressTimeText.visibility == View.VISIBLE) {
            b.progressTimeText.text = formatDuration((posMs / 1000).toInt()) + " / " +
                (if (durMs > 0) formatDuration((durMs / 1000).toInt()) else "--:--")
        }
    }

    /** 重刷所有可见页的控件显隐。 */
    fun refreshVisibleItems() {
        val rv = recyclerView ?: return
        val count = rv.childCount
        for (i in 0 until count) {
            // Only attached child views are visited. The footer holder fails the cast, and a
            // holder with no binding position is skipped.
            val holder = rv.getChildViewHolder(rv.getChildAt(i)) as? ItemViewHolder3 ?: continue
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) continue
            val item = items.getOrNull(pos) ?: continue
            bindVisibility(holder.binding, item)
        }
    }

    fun attachPlayer(rv: RecyclerView, pos: Int, isAttach: Boolean) {
        val holder = rv.findViewHolderForAdapterPosition(pos) as? ItemViewHolder3 ?: return
        val player = pool.getPlayer(pos) ?: return
        val b = holder.binding
        // PlayerView ignores setPlayer when it is given the player it already holds, so clearing
        // it first makes the second call attach again.
        if (isAttach && b.playerView.player == player) {
            b.playerView.setPlayer(null)
        }
        b.playerView.setPlayer(player)
    }

    fun getItem(position: Int): VideoItem? = items.getOrNull(position)
    
    override fun getItemCount() = items.size + (if (hasFooter) 1 else 0)
    
    /**
     * Any position at or past items.size is treated as the footer.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) 0 else viewTypeFooter
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    
    fun isFooterPosition(position: Int): Boolean = hasFooter && position == items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowViewHolder) {
            // 收口行：一条都没解锁 / 还能刷到一部分
            val firstScreen = unlockedWorks <= 0
            holder.binding.titleText.text = if (firstScreen) "这些内容需要会员" else "免费的看完了"
            holder.binding.descText.text = (if (firstScreen) "这条流里的 $totalWorks 个作品，现在一条都放不出来。"
                                    else "这条流一共 $totalWorks 个作品，你现在能刷到 $unlockedWorks 条。") +
                "\n开通会员解锁全部，短剧和长视频也能看完整版。"
            holder.binding.backButton.visibility = if (firstScreen) View.GONE else View.VISIBLE
            holder.binding.unlockButton.setOnClickListener { onTitleClick() }
            holder.binding.backButton.setOnClickListener { onBackClick() }
            return
        }
        // Only the footer holder is a RowViewHolder, so every other position is a page backed by
        // items.
        val item = items[position]
        val b = (holder as ItemViewHolder3).binding
        // hideActions also hides the template entries below and the footer text in bindVisibility.
        b.likeIcon.visibility = if (hideActions) View.GONE else View.VISIBLE

        // 绑定播放器，这里只 attach
        b.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        b.playerView.useController = false
        // getPlayer may give null, which clears a recycled view's old player instead of leaving it
        // on the wrong page.
        b.playerView.player = pool.getPlayer(position)

        val density = b.rootLayout.resources.displayMetrics.density
        val dp = { v: Int -> (v * density).toInt() }
        // Bottom padding adds the system inset baseInset to a fixed margin. At density 3 with
        // baseInset 0, dp(32) gives 96 px.
        b.bottomRow.setPadding(dp(14), 0, 0, baseInset + dp(32))
        b.controlsRow.setPadding(0, 0, extraInset + dp(10), baseInset + dp(28))
        b.seekHintText.text = buildCaption(item)
        val seekHintMax = dp(175)
        // The name label is capped at 175dp, or at the screen width minus 170dp if that is
        // smaller, with a floor of 48dp. At 1080 px width and density 3 this gives min(525, 570) =
        // 525 px. At 600 px it gives max(90, 144) = 144 px, which is below 525.
        val danmakuPreferWidth = b.rootLayout.resources.displayMetrics.widthPixels - dp(170)
        val screenSafeWidth = if (danmakuPreferWidth < dp(48)) dp(48) else danmakuPreferWidth
        b.danmakuText.maxWidth = minOf(seekHintMax, screenSafeWidth)

        val crownMark = if (item.official) " 👑" else ""
        val mineTag = if (item.mine) " · 你的作品" else ""
        b.danmakuText.text = "@${item.nick}" + crownMark + mineTag
        b.shareText.text = formatCount(item.comments)
        b.shareCountText.text = formatCount(item.shares)
        b.hintText.text = formatCount(item.followers) + " 粉丝"
        // Official items pass null, which clears the leaderboard chip.
        CommonUtils.bindRankBadge(b.lbChip, if (item.official) null else item.leaderboard)

        val av = b.avatar
        av.setUser(item.avatarUrl, item.nick, scope)
        // The avatar, the name label and the follower text all report onLikeClick with this item.
        b.avatar.setOnClickListener { onLikeClick(item) }
        b.honors.bindHonors(if (item.official) null else item.rank,
            item.awards, if (item.official) 0 else item.champion, null, scope, null, null)

        // 用户名着色：官方固定金色，其余按段位配色
        val rankColor = if (item.official) 0xFFFFD66B.toInt() else RankBadges.tierColor(item.rankId)
        b.danmakuText.setTextColor(rankColor)
        // 周排行角标
        if (item.weekRank > 0) {
            b.titleBadgeText.visibility = View.VISIBLE
            val pos = item.weekRank
            // When the lookup for this rank gives null, the badge has no medal prefix. For
            // example, rank 4 without an entry reads "第 4 名 · 本周热度 …".
            val medal = RankBadges.rankEmojis[pos]?.let { "$it " } ?: ""
            val sub = if (item.weekHistorical) "当周" else "本周"
            b.titleBadgeText.text = medal + "第 " + pos + " 名 · " + sub + "热度 " +
                formatCount(item.weekScore) + "（❤ " + formatCount(item.weekLikes) + " ⭐ " + formatCount(item.weekFavs) + "）"
        } else {
            b.titleBadgeText.visibility = View.GONE
        }

        b.seekEndText.text = buildTagLine(item)
        bindRecommend(b, item)
        // These listeners capture the position and item of this bind.
        b.footerText.setOnClickListener { onUnlockClick(position, item) }
        b.footerText.text = if (item.tplSample) "🧩 模板样片 · 查看模板 ›" else "🧩 用模板做的 · 去看看这个模板 ›"
        if (item.preview) {
            b.previewText.visibility = View.VISIBLE
            b.previewText.text = "前 ${item.freeSec} 秒免费 · 开通会员看完整版"
        } else {
            b.previewText.visibility = View.GONE
        }

        b.lockIcon.setOnClickListener { onFollowClick(position, item) }
        b.pauseIcon.setOnClickListener { onShareClick(position, item) }
        b.pauseIcon.setOnLongClickListener { onBoostClick(position, item); true }
        b.progressText.setOnLongClickListener { onBoostClick(position, item); true }
        b.muteIcon.setOnClickListener { onHonorClick(position, item) }
        b.shareIcon.setOnClickListener { onReportClick(position, item) }
        b.sideText.setOnClickListener { onHonorClick(position, item) }
        b.titleText.setOnClickListener { onMoreClick(position, item) }
        b.seekIcon.setOnClickListener { onMuteClick(position, item) }
        bindDanmakuText(b, item)
        bindHintText(b, item)

        // 播放区手势交给 GestureDetector 处理
        val gestureDetector = GestureDetector(
            b.rootLayout.context,
            BurstGestureListener(this, holder, b)
        )
        // A new detector and touch listener are created on every bind and replace those of the
        // previous item on this reused view.
        b.playerView.setOnTouchListener(GestureTouchListener(gestureDetector))
        b.fullscreenIcon.setOnClickListener { onTagClick() }
        (b.seekBar.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = baseInset
        b.seekBar.setOnSeekBarChangeListener(SeekBarListener(b, this, BindingTask(4, b)))
        b.likeIcon.setOnClickListener { onCloseClick() }
        b.moreIcon.setOnClickListener { onShareCardClick() }
        // 模板入口：带模板信息时才显示
        val showSideBlock = item.sameOk || item.tpl.isNotEmpty()
        b.sideIcon.visibility = if (!showSideBlock || hideActions) View.GONE else View.VISIBLE
        b.sideLabelText.visibility = if (!showSideBlock || hideActions) View.GONE else View.VISIBLE
        b.sideIcon.setOnClickListener { onUnlockClick(position, item) }
        b.sideLabelText.setOnClickListener { onUnlockClick(position, item) }
        bindMute(b)
        b.previewButton.setOnClickListener { onTitleClick() }
        // The end-of-preview panel: its button opens membership, a tap elsewhere on it plays the preview again.
        b.sideRow.setOnClickListener { onNameClick() }
        b.speedText.setOnClickListener { onCardLongClick(position, item) }
        b.previewText.setOnClickListener { onPlayClick() }
        // These views are shown only for the current page by showPreviewHint and
        // setControlsVisible, so a reused holder must start with them hidden.
        b.sideRow.visibility = View.GONE
        b.danmakuIcon.visibility = View.GONE
        b.progressTimeText.visibility = View.GONE
        b.burstIcon.visibility = View.GONE

        // bindStats and bindVisibility run last, so their visibility rules take effect after the
        // setup above.
        bindStats(b, item)
        bindVisibility(b, item)
    }

    /**
     * When true, hides the like icon, the template entries and the template footer text.
     */
    @JvmField
    var hideActions: Boolean = false
    /** 排行榜模式：大赛入口优先显示热度名次。 */
    @JvmField
    var heatRanking: Boolean = false
    /** The player is in fullscreen, which has controls of its own. */
    @JvmField
    var fullscreenMode = false
    /** The user hid the interface ("已隐藏界面，点屏幕恢复"). */
    @JvmField
    var uiHidden = false
    /** 任一遮挡态打开时收起控件。 */
    val isBusy: Boolean get() = fullscreenMode || uiHidden
    /**
     * baseInset is added to the bottom padding of both rows and to the seek bar's bottom margin.
     * extraInset pads only the controls row on the right.
     */
    @JvmField
    var baseInset = 0
    var extraInset = 0

    /** 忙碌时收起底部控件；标签行、模板入口和右侧入口按数据显示。 */
    fun bindVisibility(b: ItemPlayerPageBinding, item: VideoItem) {
        // Busy states hide the whole bottom area. The tag line also hides when buildTagLine
        // returns an empty string.
        val showControls = if (isBusy) View.GONE else View.VISIBLE
        b.controlsRow.visibility = showControls
        b.bottomRow.visibility = showControls
        b.seekBar.visibility = showControls
        b.seekEndText.visibility = if (isBusy || buildTagLine(item).isEmpty()) View.GONE else View.VISIBLE
        b.footerText.visibility = if (isBusy || item.tpl.isEmpty() || hideActions) View.GONE else View.VISIBLE
        // pendingState is compared with true, so both false and null hide the icon.
        b.fullscreenIcon.visibility = if (isBusy || item.pendingState != true) View.GONE else View.VISIBLE
    }

    /** 为 true 时 updateProgress 不刷新进度。 */
    @JvmField
    var progressLocked = false

    /** 主题大赛区：入口标签、助力按钮与最近助力轮播；没有大赛数据就整块隐藏。 */
    fun bindRecommend(b: ItemPlayerPageBinding, item: VideoItem) {
        // The tag carries the item's pid on followText.
        b.followText.tag = item.pid
        val onBoosted = SwitchTask(b, item, this, 0)
        // switcherText 轮播：清掉旧 tag 的 Runnable，免得回收后旧回调覆盖
        val old = b.switcherText.getTag(R.id.feed_switcher_runnable) as? Runnable
        if (old != null) b.switcherText.removeCallbacks(old)
        b.switcherText.setTag(R.id.feed_switcher_runnable, null)
        val contest = item.contest
        if (contest == null) {
            b.followText.visibility = View.GONE
            b.switcherText.visibility = View.GONE
            b.iconImage.visibility = View.GONE
            b.authorText.visibility = View.GONE
            return
        }
        val context = b.rootLayout.context
        val density = context.resources.displayMetrics.density
        // 排行榜模式：热度名次优先
        val contestRank = contest.optInt("pos")
        b.followText.visibility = View.VISIBLE
        // Outside ranking mode, a title "X" with pos 3 reads "主题大赛 · X · 热度第 3 名 ›". In ranking
        // mode the heat rank comes first, and without a rank only the title is shown.
        b.followText.text = when {
            heatRanking && contestRank > 0 ->
                "热度第 $contestRank 名 · " + formatCount(contest.optInt("heat")) + " ›"
            heatRanking -> "主题大赛 · ${contest.optString("title")} ›"
            else -> "主题大赛 · " + contest.optString("title") +
                (if (contestRank > 0) " · 热度第 $contestRank 名" else "") + " ›"
        }
        b.followText.background = GradientDrawable().apply {
            cornerRadius = 14f * density
            setColor(0x8C000000.toInt())
            // The stroke is at least 1 px, so densities below 1 still draw an outline.
            setStroke(maxOf(1, density.toInt()), 0x8CFFD166.toInt())
        }
        val crown = ContextCompat.getDrawable(context, R.drawable.ic_feed_crown)
        if (crown != null) {
            val s = (15 * density).toInt()
            // setCompoundDrawables uses the drawable's existing bounds, so a 15dp square is set
            // first. A null drawable just clears the left icon.
            crown.setBounds(0, 0, s, s)
        }
        b.followText.setCompoundDrawables(crown, null, null, null)
        b.followText.setOnClickListener(ContestLinkListener(context, 2, contest))
        // 进行中才显示助力入口
        val live = contest.optString("state") == "live"
        b.iconImage.visibility = if (live) View.VISIBLE else View.GONE
        b.authorText.visibility = b.iconImage.visibility
        b.authorText.text = "助力 " + formatCount(contest.optInt("boost"))
        b.iconImage.setOnClickListener(MultiActionClickListener(context, item, onBoosted, 0))
        b.authorText.setOnClickListener { b.iconImage.performClick() }
        // 最近助力：最多取前 8 条
        val all = contest.optJSONArray("recent") ?: JSONArray()
        // At most the first 8 entries are used, and entries that are not JSON objects are dropped
        // by optJSONObject giving null.
        val hints: List<CharSequence> = (0 until minOf(8, all.length()))
            .mapNotNull { all.optJSONObject(it) }
            .map { entry ->
                SpannableStringBuilder().apply {
                    val nick = entry.optString("nick").ifEmpty { "热心观众" }
                    // The nickname is bold, and the points amount is gold and bold, for example "A
                    // 助力了 5 积分「note」" with a note or without the brackets when the note is empty.
                    append(nick, StyleSpan(Typeface.BOLD), 0)
                    append(" 助力了 ")
                    val start = length
                    append("${entry.optInt("amt")} 积分")
                    setSpan(ForegroundColorSpan(0xFFFFD166.toInt()), start, length, 0)
                    setSpan(StyleSpan(Typeface.BOLD), start, length, 0)
                    val note = entry.optString("note")
                    if (note.isNotEmpty()) append("「${entry.optString("note")}」")
                }
            }
            .ifEmpty {
                // With no recent boosts, a single invitation line is shown only if the contest is
                // live and canBoost is true. Otherwise the list stays empty and the switcher
                // hides.
                if (live && contest.optBoolean("canBoost"))
                    listOf("还没有人助力，送 1 积分就能帮 TA 冲榜") else emptyList()
            }
        if (hints.isEmpty()) { b.switcherText.visibility = View.GONE; return }
        b.switcherText.visibility = View.VISIBLE
        // A ViewSwitcher holds at most two children, so the factory and animations are installed
        // only the first time this view is bound.
        if (b.switcherText.childCount == 0) {
            b.switcherText.setFactory {
                TextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(0xFFFFD5D5.toInt())
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
            // 新一条自下而上推入，旧一条向上推出
            fun slide(fromDy: Float, toDy: Float) =
                TranslateAnimation(0f, 0f, fromDy * density, toDy * density).apply {
                    duration = 450
                }
            b.switcherText.inAnimation = slide(30f, 0f)
            b.switcherText.outAnimation = slide(0f, -30f)
        }
        // setCurrentText shows the first line without animating.
        b.switcherText.setCurrentText(hints.first())
        if (hints.size > 1) {
            var index = 0
            val rotate = object : Runnable {
                override fun run() {
                    // The index wraps, so three lines cycle 0, 1, 2, 0 with a step every 3000 ms,
                    // and each run reposts itself.
                    index = (index + 1) % hints.size
                    b.switcherText.setText(hints[index])
                    b.switcherText.postDelayed(this, 3000)
                }
            }
            // The runnable is kept in the view's tag so the next bind or onViewRecycled can remove
            // it.
            b.switcherText.setTag(R.id.feed_switcher_runnable, rotate)
            b.switcherText.postDelayed(rotate, 3000)
        }
    }

    private fun bindDanmakuText(b: ItemPlayerPageBinding, item: VideoItem) {
        b.danmakuText.setOnClickListener {
            onLikeClick(item)
        }
    }

    private fun bindHintText(b: ItemPlayerPageBinding, item: VideoItem) {
        b.hintText.setOnClickListener {
            onLikeClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        
        if (viewType == viewTypeFooter) {
            val view = inflater.inflate(R.layout.item_recommend_end, parent, false)
            return RowViewHolder(
                ItemRecommendEndBinding.bind(view)
            )
        }

        val view = inflater.inflate(R.layout.item_player_page, parent, false)
        return ItemViewHolder3(
            ItemPlayerPageBinding.bind(view)
        )
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemViewHolder3) {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // The pool is queried again on attach, so the page gets the player the pool holds for
            // its position at that moment, not only the one from bind time.
            holder.binding.playerView.player = pool.getPlayer(position)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // 取消轮播 Runnable，免得回收后旧回调覆盖新绑定
        if (holder is ItemViewHolder3) {
            // Removes the reposting rotation so it stops running on a recycled view.
            holder.binding.switcherText.run {
                val r = getTag(R.id.feed_switcher_runnable) as? Runnable
                if (r != null) removeCallbacks(r)
                setTag(R.id.feed_switcher_runnable, null)
            }
        }
    }

    companion object {

        @JvmStatic
        fun bindStats(b: ItemPlayerPageBinding, item: VideoItem) {
            b.qualityText.text = formatCount(item.likes)
            b.progressText.text = formatCount(item.favs)
            b.shareText.text = formatCount(item.comments)
            b.shareCountText.text = formatCount(item.shares)
            b.lockIcon.isSelected = item.liked
            b.pauseIcon.isSelected = item.faved
            // Follow controls are hidden on the user's own works. The sideText entry is hidden for
            // official items and for author uid "0".
            b.muteIcon.visibility = if (item.mine) View.GONE else View.VISIBLE
            b.muteIcon.setImageResource(
                if (item.followed) R.drawable.ic_feed_followed
                else R.drawable.ic_feed_follow
            )
            b.muteIcon.contentDescription = if (item.followed) "已关注" else "关注"
            b.sideText.visibility = if (item.official || item.authorUid == "0") View.GONE else View.VISIBLE
            b.footerRow.visibility = if (item.mine) View.GONE else View.VISIBLE
            // 只有数字作者 id 才能拉黑
            b.titleText.visibility = if (Regex("^[1-9]\\d{0,15}$").matches(item.authorUid)) View.VISIBLE else View.GONE
            b.titleText.text = "⊘ " + if (item.blocked) "取消拉黑" else "拉黑作者"
        }

        @JvmStatic
        fun bindMute(b: ItemPlayerPageBinding) {
            // A true flag means muted: it shows the "on" icon and offers "取消静音".
            val m = FlagHolder.FLAG_HOLDER.value as Boolean
            b.moreIcon.setImageResource(
                if (m) R.drawable.ic_feed_mute_compact_on
                else R.drawable.ic_feed_mute_compact_off
            )
            b.moreIcon.contentDescription = if (m) "取消静音" else "静音"
        }

        /**
         * 标签行：短剧 / 剪辑作品，有总时长时追加"全片 m:ss"；都不是就返回空串。
         */
        @JvmStatic
        fun buildTagLine(item: VideoItem): String {
            // A drama's own label takes priority, then the default drama tag, then the long-form
            // tag. bindVisibility hides the tag row when this returns an empty string.
            val positionTag = if (item.drama && item.dramaLabel.isNotEmpty()) {
                item.dramaLabel
            } else if (item.drama) {
                "🎬 短剧"
            } else if (item.longForm) {
                "🎞 剪辑作品"
            } else ""
            if (positionTag.isEmpty()) return ""
            val full = if (item.durationSec > 0) " · 全片 " + formatDuration(item.durationSec) else ""
            return positionTag + full
        }
    }

}
