/*
 * Serves one RecyclerView for one of four screens, chosen once by viewType: 0 draws comment rows
 * from a CommentSection, 1 favourite folders from FavFoldersActivity, 2 a grid from GridActivity,
 * and any other value series cards from SeriesActivity plus a trailing footer. The untyped owner
 * is cast to the matching class in every method, so viewType and owner must agree or a
 * ClassCastException follows. Counts and items are read live from the owner's lists on each call.
 * onCreateViewHolder inflates and checks each layout's children, and onBindViewHolder fills them
 * and attaches listeners that send taps back to the owner.
 */
package app.ui;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.AvatarView;
import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;
import com.dy.app.SeriesActivity;

import app.binding.AccountBinding;
import app.binding.AdapterRow;
import app.ui2.CommonUtils;
import com.dy.app.BaseActivity;
import kotlin.collections.ArraysKt;
import app.binding.GridItemBinding;
import app.util.ViewFinder;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selects the screen served: 0, 1 and 2 as cased below, anything else the series list; being
     * final, it never changes after construction.
     */
    public final int viewType;

    /**
     * Source of items and click handling; its runtime class must match viewType because every
     * method casts it without checking.
     */
    public final Object owner;

    public FeedAdapter(int viewType, Object owner) {
        this.viewType = viewType;
        this.owner = owner;
    }

    /**
     * Reads the size from the owner's list on each call; the series case adds one slot for the
     * footer, so 10 catalog items give 11 rows.
     */
    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0:
                return ((CommentSection) this.owner).rows.size();
            case 1:
                return ((FavFoldersActivity) this.owner).folders.size();
            case 2:
                return ((GridActivity) this.owner).items.size();
            default:
                return ((SeriesActivity) this.owner).catalogItems.size() + 1;
        }
    }

    /**
     * Only viewType 3 splits rows: the position equal to catalogItems.size(), one past the last
     * item, is type 1 (footer) and every other is 0; with 10 items position 10 is the footer.
     * Other screens get the RecyclerView default of 0.
     */
    @Override
    public int getItemViewType(int i) {
        switch (viewType) {
            case 3:
                return i != ((SeriesActivity) this.owner).catalogItems.size() ? 0 : 1;
            default:
                return super.getItemViewType(i);
        }
    }

    /**
     * Fills a recycled holder; branches set each view state they touch both ways (shown or gone,
     * listener or null) because a holder keeps whatever its previous bind left.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object owner = this.owner;
        switch (viewType) {
            case 0:
                {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    CommentSection section = (CommentSection) owner;
                    // Rows are indexed directly by adapter position, so CommentSection.rows must
                    // hold CommentRow objects in display order.
                    CommentRow row = (CommentRow) section.rows.get(position);
                    BaseActivity activity = section.activity;
                    // Scaler built from the screen density; every padding value below is passed
                    // through dp.invoke and used as a pixel int.
                    float density = activity.getResources().getDisplayMetrics().density;
                    DimensionScaler dp = new DimensionScaler(density, 0);
                    int kind = row.kind;
                    AccountBinding binding = itemViewHolder.itemBinding;
                    // Kind 2 is the expand row; every other kind takes the comment branch, where
                    // kind 1 marks a reply.
                    if (kind == 2) {
                        // "Show more replies" row
                        ((AvatarView) binding.avatar).setVisibility(8);
                        // Hide each comment view (8 is GONE) since this holder may last have shown
                        // a comment.
                        binding.nameText.setVisibility(8);
                        binding.contentText.setVisibility(8);
                        binding.timeText.setVisibility(8);
                        binding.replyButton.setVisibility(8);
                        binding.likeIcon.setVisibility(8);
                        binding.likeCountText.setVisibility(8);
                        TextView expandText = binding.expandText;
                        // 0 is VISIBLE; the comment branch sets expandText back to GONE.
                        expandText.setVisibility(0);
                        // The expand row reads only parentComment; row.reply is not touched here.
                        CommentItem parentComment = row.parentComment;
                        // The unloaded count is kidsTotal minus replies already loaded: 12 total
                        // with 5 in kids shows 7.
                        int loaded = parentComment.kids.size();
                        expandText.setText("\u5c55\u5f00 " + (parentComment.kidsTotal - loaded) + " \u6761\u56de\u590d");
                        // Action 0 on the parent comment, carrying this row's position as it was
                        // at bind time.
                        expandText.setOnClickListener(new ItemClickListener(section, parentComment, position, 0));
                        // The expand row uses the reply start indent of 38 but tighter vertical
                        // padding (2 top, 6 bottom) than the 9 and 9 of comment rows.
                        int start = ((Number) dp.invoke(38)).intValue();
                        int top = ((Number) dp.invoke(2)).intValue();
                        int end = ((Number) dp.invoke(16)).intValue();
                        int bottom = ((Number) dp.invoke(6)).intValue();
                        View container = (LinearLayout) binding.container;
                        container.setPaddingRelative(start, top, end, bottom);
                        // Drop any long-press listener a recycled comment row left behind.
                        container.setOnLongClickListener(null);
                    } else {
                        // row.reply is the comment shown here; its fields are read without null
                        // checks, so it must be non-null for these kinds.
                        CommentItem comment = row.reply;
                        ((AvatarView) binding.avatar).setVisibility(0);
                        // The activity's lifecycle scope is handed to the avatar view along with
                        // the URL and nickname.
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                        AvatarView avatar = (AvatarView) binding.avatar;
                        String avatarUrl = comment.avatar;
                        String nickname = comment.nickname;
                        avatar.setUser(avatarUrl, nickname, scope);
                        TextView nameText = binding.nameText;
                        // Re-show each view the expand branch may have hidden on this recycled
                        // holder.
                        nameText.setVisibility(0);
                        TextView contentText = binding.contentText;
                        contentText.setVisibility(0);
                        TextView timeText = binding.timeText;
                        timeText.setVisibility(0);
                        View replyButton = binding.replyButton;
                        replyButton.setVisibility(0);
                        ImageView likeIcon = binding.likeIcon;
                        likeIcon.setVisibility(0);
                        TextView likeCountText = binding.likeCountText;
                        likeCountText.setVisibility(0);
                        // Hide the expand link left over from an expand-row bind.
                        binding.expandText.setVisibility(8);
                        // Kind 1 drives both the start indent (38 rather than 16) and the
                        // reply-target suffix on the name line.
                        boolean isReply = row.kind == 1;
                        // Replies are indented further than top-level comments
                        int start = ((Number) dp.invoke(isReply ? 38 : 16)).intValue();
                        int top = ((Number) dp.invoke(9)).intValue();
                        int end = ((Number) dp.invoke(16)).intValue();
                        int bottom = ((Number) dp.invoke(9)).intValue();
                        View container = (LinearLayout) binding.container;
                        container.setPaddingRelative(start, top, end, bottom);
                        // Name colour comes from the comment's rank tier.
                        nameText.setTextColor(RankBadges.tierColor(comment.rankId));
                        // The name line starts as "@" plus nickname; for "abc" that is "@abc",
                        // length 4.
                        SpannableStringBuilder builder = new SpannableStringBuilder("@".concat(nickname));
                        int level = comment.level;
                        // The level badge appears only from level 2 up; both spans run from the
                        // old length to the new end, so for "@abc" at level 3 the appended "  Lv3"
                        // covers 4 to 9 at 0.8 size and its own colour.
                        if (level >= 2) {
                            int length = builder.length();
                            builder.append("  Lv" + level);
                            builder.setSpan(new RelativeSizeSpan(0.8f), length, builder.length(), 0);
                            builder.setSpan(new ForegroundColorSpan(-4603184), length, builder.length(), 0);
                        }
                        if (isReply) {
                            String replyToName = comment.replyTo;
                            // A reply with an empty replyTo gets no target suffix.
                            if (replyToName.length() > 0) {
                                int length = builder.length();
                                // The target goes after any level badge, and only this suffix gets
                                // the colour span.
                                builder.append("\u3000\u25b8 @".concat(replyToName));
                                builder.setSpan(new ForegroundColorSpan(-4603184), length, builder.length(), 0);
                            }
                        }
                        nameText.setText(builder);
                        contentText.setText(comment.text);
                        timeText.setText(CommonUtils.formatRelativeTime(comment.time));
                        int likes = comment.likes;
                        // Zero or negative likes leave the count blank rather than showing 0.
                        likeCountText.setText(likes > 0 ? PhotoHelper.formatCount(likes) : "");
                        likeIcon.setSelected(comment.liked);
                        // The icon uses action 1 and the count action 2, both bound to this
                        // comment and the bind-time position.
                        likeIcon.setOnClickListener(new ItemClickListener(section, comment, position, 1));
                        likeCountText.setOnClickListener(new ItemClickListener(section, comment, position, 2));
                        // The reply button uses action 0 of ItemActionClickListener; the avatar
                        // and name below use 1 and 2.
                        replyButton.setOnClickListener(new ItemActionClickListener(section, comment, 0));
                        // Avatar and name are clickable only for numeric user ids
                        Pattern pattern = Pattern.compile("^(0|[1-9]\\d{0,15})$");
                        // Accepts "0" or 1 to 16 digits with no leading zero: "42" matches, while
                        // "042" and a 17-digit id do not.
                        boolean hasUserId = pattern.matcher(comment.userId).matches();
                        avatar.setOnClickListener(hasUserId ? new ItemActionClickListener(section, comment, 1) : null);
                        // Non-matching ids get null listeners so a recycled row does not keep the
                        // previous user's tap target.
                        nameText.setClickable(hasUserId);
                        nameText.setOnClickListener(hasUserId ? new ItemActionClickListener(section, comment, 2) : null);
                        // Long-press anywhere on the row goes to the section with kind 0 and this
                        // comment.
                        container.setOnLongClickListener(new ItemLongClickListener(section, 0, comment));
                    }
                    return;
                }
            case 1:
                {
                    // Three fixed cover slots; the loop fills each from the folder's covers array
                    // at the same index.
                    ImageView[] views = new ImageView[3];
                    ItemViewHolder2 folderHolder = (ItemViewHolder2) holder;
                    FavFoldersActivity activity = (FavFoldersActivity) owner;
                    JSONObject folder = (JSONObject) activity.folders.get(position);
                    AdapterRow binding = folderHolder.data;
                    binding.nameText.setText(folder.optString("name"));
                    // A missing "n" reads as 0 through optInt.
                    String count = folder.optInt("n") + " \u4e2a\u5185\u5bb9";
                    binding.countText.setText(count);
                    JSONArray covers = folder.optJSONArray("covers");
                    views[0] = binding.cover1;
                    views[1] = binding.cover2;
                    views[2] = binding.cover3;
                    List list = ArraysKt.asList(views);
                    int size = list.size();
                    // A slot without a usable poster (no covers array, too few entries, or a
                    // missing or empty poster) is cleared so a recycled row shows no stale image;
                    // a folder with one cover fills slot 0 and clears slots 1 and 2.
                    for (int i = 0; i < size; i++) {
                        JSONObject cover;
                        String poster;
                        if (covers != null && (cover = covers.optJSONObject(i)) != null) {
                            poster = cover.optString("poster");
                        } else {
                            poster = null;
                        }
                        if (poster == null) {
                            poster = "";
                        }
                        if (poster.length() == 0) {
                            ((ImageView) list.get(i)).setImageDrawable(null);
                        } else {
                            ImageLoader.loadImage((ImageView) list.get(i), poster, LifecycleOwnerKt.getLifecycleScope(activity));
                        }
                    }
                    // Tap on the row uses action 0, the more button action 1, and long-press
                    // ItemLongClickListener kind 1; each carries this folder object.
                    FavFolderItemClickListener openListener = new FavFolderItemClickListener(activity, folder, 0);
                    View root = binding.root;
                    root.setOnClickListener(openListener);
                    FavFolderItemClickListener moreListener = new FavFolderItemClickListener(activity, folder, 1);
                    binding.moreButton.setOnClickListener(moreListener);
                    root.setOnLongClickListener(new ItemLongClickListener(activity, 1, folder));
                    return;
                }
            case 2:
                {
                    BindingViewHolder gridHolder = (BindingViewHolder) holder;
                    GridActivity activity = (GridActivity) owner;
                    JSONObject item = (JSONObject) activity.items.get(position);
                    GridItemBinding binding = gridHolder.binding;
                    ImageView cover = (ImageView) binding.cover;
                    ImageLoader.loadImage(cover, item.optString("poster"), LifecycleOwnerKt.getLifecycleScope(activity));
                    String count;
                    String icon;
                    // The stat follows the activity's current sort: "favs" shows the favourites
                    // count, and any other sort, null included, shows likes.
                    if ("favs".equals(activity.sort)) {
                        count = PhotoHelper.formatCount(item.optInt("favs"));
                        icon = "\u2b50 ";
                    } else {
                        count = PhotoHelper.formatCount(item.optInt("likes"));
                        icon = "\u2764 ";
                    }
                    String stat = icon + count;
                    ((TextView) binding.statText).setText(stat);
                    String dramaLabel = item.optString("dramaLabel");
                    boolean drama = item.optBoolean("drama");
                    TextView label = (TextView) binding.labelText;
                    // Label priority is the drama flag with a non-empty dramaLabel, then the
                    // official flag with fixed text, then hidden; setting GONE clears a label a
                    // recycled cell may have shown.
                    if (drama && dramaLabel.length() > 0) {
                        label.setVisibility(0);
                        label.setText(dramaLabel);
                    } else if (item.optBoolean("official")) {
                        label.setVisibility(0);
                        label.setText("\u5b98\u65b9");
                    } else {
                        label.setVisibility(8);
                    }
                    // In mode "favf" long-press gets the position through GridLongClickListener;
                    // in any other mode, null included, ItemLongClickListener kind 2 receives the
                    // holder itself.
                    boolean inFolder = "favf".equals(activity.mode);
                    View root = (ConstraintLayout) binding.root;
                    if (inFolder) {
                        root.setOnLongClickListener(new GridLongClickListener(activity, position));
                    } else {
                        root.setOnLongClickListener(new ItemLongClickListener(activity, 2, gridHolder));
                    }
                    // Tap passes the bind-time position with action 0.
                    root.setOnClickListener(new ItemClickListener2(activity, position, 0));
                    return;
                }
            default:
                // The footer uses a SimpleViewHolder, so only series cards are bound, which also
                // keeps catalogItems.get from being called at position size().
                if (holder instanceof SeriesItemHolder) {
                    SeriesActivity activity = (SeriesActivity) owner;
                    JSONObject series = (JSONObject) activity.catalogItems.get(position);
                    // The card is one third of the screen width left after subtracting dp(50):
                    // with 1080 px and dp(50) giving 150, each card is 310 px wide.
                    int width = (activity.getResources().getDisplayMetrics().widthPixels - activity.getUi().dp(50)) / 3;
                    SeriesItemHolder seriesHolder = (SeriesItemHolder) holder;
                    ImageView cover = seriesHolder.cover;
                    // The cover is 3:4, so 310 wide gives 413 high after integer division.
                    cover.setLayoutParams(new LinearLayout.LayoutParams(width, width * 4 / 3));
                    ImageLoader.loadImage(cover, series.optString("cover"), LifecycleOwnerKt.getLifecycleScope(activity));
                    TextView title = seriesHolder.title;
                    title.setText(series.optString("title"));
                    title.setPadding(0, activity.getUi().dp(9), 0, activity.getUi().dp(5));
                    TextView meta = seriesHolder.subtitle;
                    // isNull is true for a missing key or JSON null, so both show the placeholder
                    // text; otherwise the rating prints as a double, so 8 becomes "8.0".
                    meta.setText((series.isNull("rating") ? "\u6682\u65e0\u8bc4\u5206"
                            : "\u2605 " + series.optDouble("rating")) + "  \u00b7  " + series.optInt("totalEpisodes")
                            + " \u96c6");
                    TextView viewsText = seriesHolder.detail;
                    int totalViews = series.optInt("totalViews");
                    viewsText.setText("\u25b7 " + PhotoHelper.formatCount(totalViews) + " \u6b21\u64ad\u653e");
                    // The content description is a fixed prefix plus the title, read by
                    // accessibility services.
                    String description = "\u77ed\u5267\uff1a" + series.optString("title");
                    View root = seriesHolder.row;
                    root.setContentDescription(description);
                    root.setOnClickListener(new ActionClickListener4(activity, 7, series));
                }
                return;
        }
    }

    /**
     * Cases 0 to 2 inflate a layout and look up each required child in a fixed order; missingId
     * always holds the id being looked up, so the first null stops the chain and the thrown
     * NullPointerException names that id.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        Object owner = this.owner;
        switch (viewType) {
            case 0:
                {
                    View view = LayoutInflater.from(parent.getContext()).inflate(2131558450, parent, false);
                    int missingId = 2131361909;
                    AvatarView avatar = (AvatarView) ViewFinder.find(2131361909, view);
                    if (avatar != null) {
                        missingId = 2131361910;
                        ImageView likeIcon = (ImageView) ViewFinder.find(2131361910, view);
                        if (likeIcon != null) {
                            missingId = 2131361911;
                            TextView text1 = (TextView) ViewFinder.find(2131361911, view);
                            if (text1 != null) {
                                missingId = 2131361912;
                                TextView text2 = (TextView) ViewFinder.find(2131361912, view);
                                if (text2 != null) {
                                    missingId = 2131361913;
                                    TextView text3 = (TextView) ViewFinder.find(2131361913, view);
                                    if (text3 != null) {
                                        missingId = 2131361914;
                                        TextView text4 = (TextView) ViewFinder.find(2131361914, view);
                                        if (text4 != null) {
                                            LinearLayout layout = (LinearLayout) view;
                                            missingId = 2131361916;
                                            TextView text5 = (TextView) ViewFinder.find(2131361916, view);
                                            if (text5 != null) {
                                                missingId = 2131361917;
                                                TextView text6 = (TextView) ViewFinder.find(2131361917, view);
                                                if (text6 != null) {
                                                    // The root LinearLayout is passed twice, as the
                                                    // binding root and as its container.
                                                    AccountBinding binding = new AccountBinding(layout, avatar, likeIcon, text1, text2, text3,
                                                            text4, layout, text5, text6);
                                                    return new ItemViewHolder(binding);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null; getResourceName turns the id into
                    // its resource name for the message.
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
            case 1:
                {
                    View view = LayoutInflater.from(parent.getContext()).inflate(2131558451, parent, false);
                    int missingId = 2131362068;
                    TextView countText = (TextView) ViewFinder.find(2131362068, view);
                    if (countText != null) {
                        missingId = 2131362069;
                        ImageView cover1 = (ImageView) ViewFinder.find(2131362069, view);
                        if (cover1 != null) {
                            missingId = 2131362070;
                            ImageView cover2 = (ImageView) ViewFinder.find(2131362070, view);
                            if (cover2 != null) {
                                missingId = 2131362071;
                                ImageView cover3 = (ImageView) ViewFinder.find(2131362071, view);
                                if (cover3 != null) {
                                    missingId = 2131362072;
                                    TextView text1 = (TextView) ViewFinder.find(2131362072, view);
                                    if (text1 != null) {
                                        missingId = 2131362073;
                                        TextView text2 = (TextView) ViewFinder.find(2131362073, view);
                                        if (text2 != null) {
                                            LinearLayout layout = (LinearLayout) view;
                                            // As in case 0, the root LinearLayout fills both the
                                            // root and the last binding slot.
                                            AdapterRow binding = new AdapterRow(layout, countText, cover1, cover2, cover3, text1, text2,
                                                    layout);
                                            return new ItemViewHolder2(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
            case 2:
                {
                    View view = LayoutInflater.from(parent.getContext()).inflate(2131558452, parent, false);
                    int missingId = 2131361967;
                    ImageView cover = (ImageView) ViewFinder.find(2131361967, view);
                    if (cover != null) {
                        missingId = 2131362077;
                        TextView text1 = (TextView) ViewFinder.find(2131362077, view);
                        if (text1 != null) {
                            missingId = 2131362347;
                            TextView text2 = (TextView) ViewFinder.find(2131362347, view);
                            if (text2 != null) {
                                ConstraintLayout layout = (ConstraintLayout) view;
                                GridItemBinding binding = new GridItemBinding(layout, cover, text1, text2);
                                // Three columns with 9:16 cells
                                int width = ((GridActivity) owner).getResources().getDisplayMetrics().widthPixels / 3;
                                int height = width * 16 / 9;
                                layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                return new BindingViewHolder(binding);
                            }
                        }
                    }
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
            default:
                {
                    SeriesActivity activity = (SeriesActivity) owner;
                    RecyclerView.ViewHolder viewHolder;
                    if (itemType == 1) {
                        // Footer row hosts the activity's "more" view, detached from any previous parent
                        FrameLayout layout = new FrameLayout(activity);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
                        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        View more = activity.moreView;
                        ViewParent moreParent = more.getParent();
                        ViewGroup group;
                        // A View can have only one parent and addView throws IllegalStateException
                        // if moreView is still attached, for example to a footer created earlier,
                        // so it is detached first.
                        if (moreParent instanceof ViewGroup) {
                            group = (ViewGroup) moreParent;
                        } else {
                            group = null;
                        }
                        if (group != null) {
                            group.removeView(activity.moreView);
                        }
                        layout.addView(activity.moreView, new FrameLayout.LayoutParams(-1, -2));
                        viewHolder = new SimpleViewHolder(layout);
                    } else {
                        // The card column gets dp(5) on each side and dp(20) below it.
                        LinearLayout layout = activity.getUi().createColumnLayout();
                        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        layout.setPadding(activity.getUi().dp(5), 0, activity.getUi().dp(5), activity.getUi().dp(20));
                        // The holder receives this adapter and the column layout; its cover,
                        // title, subtitle, detail and row are read in onBindViewHolder.
                        viewHolder = new SeriesItemHolder(this, layout);
                    }
                    return viewHolder;
                }
        }
    }
}
