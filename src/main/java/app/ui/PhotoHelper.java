/*
 * Builds views in code on the host activity: labels, buttons, episode cells, cover images and a
 * bottom-anchored episode picker. showEpisodeDialog splits episodes into pages of fifty, adds one
 * range button per page and fills a grid with the current page through fillEpisodeGrid. The
 * selected pid and the current page live in Ref holders shared by the dialog and every click
 * lambda made for it. When requested, a play button reflects the selected episode through
 * updatePlayingLabel.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhotoHelper {
   public final BaseActivity host;

   public PhotoHelper(BaseActivity host) {
      this.host = host;
   }

   /**
    * Records the page in selectedGroup, removes all current cells and adds one per episode of that
    * page; a page absent from groups leaves the grid empty. Each cell's click lambda receives the
    * same holders, grid, dialog, groups and play button as the dialog itself.
    */
   public static final void fillEpisodeGrid(int group, PhotoHelper helper, Function1 onSelect, Ref.IntRef selectedGroup, Ref.ObjectRef
         selected, Dialog dialog, GridLayout grid, TextView playButton, LinkedHashMap groups, List episodes, boolean showPlay) {
      selectedGroup.element = group;
      grid.removeAllViews();
      List items = (List)groups.get(group);
      if (items == null) {
         items = CollectionsKt.emptyList();
      }

      for(Object item : items) {
         JSONObject ep = (JSONObject)item;
         TextView button = helper.makeEpisodeButton(ep, (String)selected.element, new PidFetchLambda(showPlay, selected, ep, selectedGroup, dialog, onSelect, grid,
               groups, helper, episodes, playButton));
         GridLayout.LayoutParams pr = new GridLayout.LayoutParams();
         // Width 0 with column weight 1 and an undefined start (Integer.MIN_VALUE is
         // GridLayout.UNDEFINED) places the cells in order into equal-width columns.
         pr.width = 0;
         pr.height = helper.dp(43);
         pr.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0F);
         pr.setMargins(helper.dp(3), helper.dp(4), helper.dp(3), helper.dp(4));
         grid.addView(button, pr);
      }
   }

   /**
    * Takes the first episode whose pid equals the selection; org.json's optString returns "" for a
    * missing pid, so a null selection never matches. With a match the button names that number and
    * is enabled; otherwise it shows the fallback text and is disabled.
    */
   public static final void updatePlayingLabel(List episodes, TextView playButton, Ref.ObjectRef selected) {
      JSONObject current = null;
      for(Object item : episodes) {
         if (Objects.equals(((JSONObject)item).optString("pid"), selected.element)) {
            current = (JSONObject)item;
            break;
         }
      }

      String fmt;
      if (current != null) {
         fmt = "▷ 播放第 " + current.optInt("number") + " 集";
      } else {
         fmt = "暂无可播放集数";
      }

      playButton.setText(fmt);
      playButton.setEnabled(current != null);
   }

   /**
    * Clamps rating to 0..5 and pads with hollow stars to five: 3 gives three filled and two
    * hollow, 7 gives five filled, and -2 gives five hollow.
    */
   public static String starText(int rating) {
      int count = RangesKt.coerceIn(rating, 0, 5);
      String repeat = StringsKt.repeat("★", count);
      count = RangesKt.coerceIn(rating, 0, 5);
      return repeat + StringsKt.repeat("☆", 5 - count);
   }

   /**
    * 10000 and up is shown in units of ten thousand with one decimal and a w suffix, so 12345
    * gives "1.2w" and 15000 gives "1.5w"; below that the plain number is returned, so 9999 gives
    * "9999".
    */
   public static String formatCount(int count) {
      if (count >= 10000) {
         return String.format(Locale.CHINA, "%.1fw", Arrays.copyOf(new Object[]{count / 10000.0}, 1));
      } else {
         return String.valueOf(count);
      }
   }

   /**
    * Bit 2 of flags forces size 14, which is how the one-argument makeDefaultLabel gets its size;
    * other flags, such as the 4 passed for the episode dialog title, keep the given size.
    */
   public static TextView makeDefaultLabel(PhotoHelper photoHelper, String s, float size, int flags) {
      if ((flags & 2) != 0) {
         size = 14.0F;
      }

      return photoHelper.makeLabel(s, size, false);
   }

   /**
    * Truncates density times dp, so 43 dp at density 2.75 gives 118 px.
    */
   public final int dp(int dp) {
      return (int)(this.host.getResources().getDisplayMetrics().density * dp);
   }

   public final LinearLayout createRowLayout() {
      LinearLayout layout = new LinearLayout(this.host);
      // 16 is Gravity.CENTER_VERTICAL.
      layout.setGravity(16);
      return layout;
   }

   public final LinearLayout createColumnLayout() {
      LinearLayout layout = new LinearLayout(this.host);
      // 1 is LinearLayout.VERTICAL.
      layout.setOrientation(1);
      return layout;
   }

   /**
    * White, vertically centred text without font padding; secondary labels take a second text
    * colour instead.
    */
   public final TextView makeLabel(String s, float size, boolean secondary) {
      TextView label = new TextView(this.host);
      label.setText(s);
      label.setTextSize(size);
      label.setTextColor(-1);
      label.setIncludeFontPadding(false);
      label.setGravity(16);
      if (secondary) {
         label.setTextColor(-5921358);
      }

      return label;
   }

   /**
    * A centred, padded label on a rounded ripple background; primary picks a different fill. The
    * click is wired through ActionClickListener3, variant 4, with the given function.
    */
   public final TextView makeButton(String s, boolean primary, Function0 click) {
      TextView button = this.makeLabel(s, 14.0F, false);
      button.setGravity(17);
      button.setPadding(this.dp(13), this.dp(10), this.dp(13), this.dp(10));
      int fill = primary ? -119723 : -14474450;
      button.setBackground(new RippleDrawable(ColorStateList.valueOf(822083583), StudioDialogs.createRoundedBackground(this.host, fill, 12, false), StudioDialogs.createRoundedBackground(this.host, -1, 12, false)));
      button.setFocusable(true);
      button.setOnClickListener(new ActionClickListener3(click, 4));
      return button;
   }

   /**
    * A cell counts as selected when its pid equals selected. The selected cell gets a marker
    * prefix before its number, its own text colour and fill, and a 1 dp outline. Padding is
    * cleared and the text shrunk to 12 sp to fit a grid cell.
    */
   public final TextView makeEpisodeButton(JSONObject ep, String selected, Function0 click) {
      TextView button = this.makeButton(
         (!Objects.equals(ep.optString("pid"), selected) ? "" : "▷ ") + ep.optInt("number"), false, click
      );
      button.setSelected(Objects.equals(ep.optString("pid"), selected));
      button.setTextSize(12.0F);
      button.setContentDescription("第" + ep.optInt("number") + "集");
      button.setPadding(0, 0, 0, 0);
      button.setTextColor(button.isSelected() ? -35694 : -3618604);
      int fill = button.isSelected() ? -13098964 : -14935002;
      GradientDrawable background = new GradientDrawable();
      background.setColor(fill);
      background.setCornerRadius((float)StudioDialogs.dpToPx(this.host, 9));
      if (button.isSelected()) {
         background.setStroke(this.dp(1), -1096077);
      }

      button.setBackground(background);
      return button;
   }

   /**
    * The image is sized in dp, centre-cropped and clipped to its rounded placeholder background
    * through setClipToOutline; loading is handed to ImageLoader with the host's lifecycle scope.
    */
   public final ImageView makeCoverImage(int w, int h, String url) {
      ImageView cover = new ImageView(this.host);
      cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
      GradientDrawable background = new GradientDrawable();
      background.setColor(-14342864);
      background.setCornerRadius((float)StudioDialogs.dpToPx(this.host, 10));
      cover.setBackground(background);
      cover.setClipToOutline(true);
      cover.setLayoutParams(new LinearLayout.LayoutParams(this.dp(w), this.dp(h)));
      ImageLoader.loadImage(cover, url, LifecycleOwnerKt.getLifecycleScope(this.host));
      return cover;
   }

   /**
    * Shows the picker and returns it. The title comes from the detail's title and the episodes
    * from its episodes array. It opens on the page that holds the selected pid.
    */
   public final Dialog showEpisodeDialog(JSONObject detail, String selected, boolean showPlay, Function1 onSelect) {
      Dialog dialog = new Dialog(this.host);
      LinearLayout root = this.createColumnLayout();
      root.setPadding(this.dp(18), this.dp(15), this.dp(18), this.dp(20));
      GradientDrawable background = new GradientDrawable();
      background.setColor(-15000542);
      background.setCornerRadius((float)StudioDialogs.dpToPx(this.host, 22));
      root.setBackground(background);
      ViewGroup header = this.createRowLayout();
      TextView title = makeDefaultLabel(this, "选集 · " + detail.optString("title"), 17.0F, 4);
      title.setMaxLines(1);
      title.setEllipsize(TextUtils.TruncateAt.END);
      header.addView(title, new LinearLayout.LayoutParams(0, this.dp(40), 1.0F));
      header.addView(this.makeButton("关闭", false, new DialogDismissAction(dialog, 1)));
      root.addView(header);
      JSONArray episodeArray = detail.optJSONArray("episodes");
      // optJSONArray gives null for a missing or non-array field, so that case becomes an empty
      // list: no range buttons and an empty grid.
      List episodes = episodeArray != null ? app.common.ArrayUtils.toObjectList(episodeArray) : null;
      if (episodes == null) {
         episodes = CollectionsKt.emptyList();
      }

      Ref.ObjectRef selectedPid = new Ref.ObjectRef();
      selectedPid.element = selected;
      Ref.IntRef selectedGroup = new Ref.IntRef();
      // Created before the grid because the page and cell click lambdas receive it, although it
      // joins the layout only when showPlay is true.
      TextView playButton = this.makeButton("", true, new SeriesPickerAction(episodes, selectedPid, dialog, onSelect, 1));
      ViewGroup row = this.createRowLayout();
      HorizontalScrollView rowScroll = new HorizontalScrollView(this.host);
      rowScroll.setHorizontalScrollBarEnabled(false);
      rowScroll.addView(row);
      root.addView(rowScroll);
      GridLayout grid = new GridLayout(this.host);
      // Orientation 2 is ORIENTATION_LANDSCAPE: ten columns there, five otherwise.
      grid.setColumnCount(this.host.getResources().getConfiguration().orientation == 2 ? 10 : 5);
      ScrollView scroll = new ScrollView(this.host);
      scroll.addView(grid);
      // The grid area is fixed at 48% of the screen height, for example 1152 px on a 2400 px
      // screen, whatever the episode count.
      root.addView(scroll, new LinearLayout.LayoutParams(-1, (int)(this.host.getResources().getDisplayMetrics().heightPixels * 0.48F)));

      // Episodes are paged in groups of 50 by their number.
      LinkedHashMap groups = new LinkedHashMap<>();
      for(Object element : episodes) {
         // Numbers 1–50 give key 0, 51–100 give 1 and 101 gives 2. A missing number counts as 1,
         // and 0 also lands in page 0 because integer division truncates toward zero. Pages keep
         // the order in which their first episode appears in the list.
         Integer key = (((JSONObject)element).optInt("number", 1) - 1) / 50;
         Object bucket = groups.get(key);
         if (bucket == null) {
            bucket = new ArrayList<>();
            groups.put(key, bucket);
         }

         ((List)bucket).add(element);
      }

      // Each label runs from key × 50 + 1 to the smaller of (key + 1) × 50 and the number of the
      // list's last episode: when that number is 120, key 1 gives "51–100" and key 2 gives
      // "101–120".
      for(Object key : groups.keySet()) {
         int s = ((Number)key).intValue();
         int e = (s + 1) * 50;
         JSONObject last = (JSONObject)(episodes.isEmpty() ? null : episodes.get(episodes.size() - 1));
         int lastNum = last != null ? last.optInt("number") : 0;
         String text = s * 50 + 1 + "–" + Math.min(e, lastNum);
         row.addView(this.makeButton(text, false, new EpisodeGridRunnable(s, this, onSelect, selectedGroup, selectedPid, dialog, grid, playButton, groups, episodes, showPlay)));
      }

      JSONObject current = null;
      for(Object element : episodes) {
         if (Objects.equals(((JSONObject)element).optString("pid"), selectedPid.element)) {
            current = (JSONObject)element;
            break;
         }
      }

      // Number 73 gives page 1; with no matching episode, page 0 is shown.
      int pageIndex = (current != null ? current.optInt("number", 1) - 1 : 0) / 50;
      fillEpisodeGrid(pageIndex, this, onSelect, selectedGroup, selectedPid, dialog, grid, playButton, groups, episodes, showPlay);
      if (showPlay) {
         updatePlayingLabel(episodes, playButton, selectedPid);
         LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(-1, this.dp(46));
         playParams.topMargin = this.dp(15);
         root.addView(playButton, playParams);
      }

      dialog.setContentView(root);
      Window window = dialog.getWindow();
      // The transparent background lets the rounded root show through. Full width, wrap height,
      // gravity 80 (BOTTOM), flag 2 (FLAG_DIM_BEHIND) with 0.55 dim and zero decor padding lay it
      // out as an edge-to-edge bottom panel.
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setLayout(-1, -2);
         window.setGravity(80);
         window.addFlags(2);
         window.setDimAmount(0.55F);
         window.getDecorView().setPadding(0, 0, 0, 0);
      }

      dialog.show();
      Window shownWindow = dialog.getWindow();
      if (shownWindow != null) {
         shownWindow.setLayout(-1, -2);
      }

      return dialog;
   }

   /**
    * The cover image of a series row, as the row holders ask for it; a null url leaves it blank
    * until the row is bound.
    */
   public final ImageView createImage(int w, int h, String url) {
      return this.makeCoverImage(w, h, url);
   }

   /**
    * A label as the row holders ask for it.
    */
   public final TextView createLabel(String s, float size, boolean secondary) {
      return this.makeLabel(s, size, secondary);
   }

   // The label forms that SeriesActivity calls on its helper: the size defaults to 14.
   public final TextView makeDefaultLabel(String s, float size) {
      return this.makeLabel(s, size, false);
   }

   /**
    * Passes flag bit 2, so the 0 size is replaced by 14.
    */
   public final TextView makeDefaultLabel(String s) {
      return makeDefaultLabel(this, s, 0.0F, 2);
   }
}
