/*
 * Builds a two-row panel for a short series at the top of a ConstraintLayout and keeps it in step
 * with the series JSON, whose "episodes" array gives the order used to find the current and next
 * episode. The constructor adds the views with the select and next buttons disabled, picks up a
 * saved resume point, and launches SeriesLoader2; updateViews and playNextEpisode do nothing
 * useful until series is set. takeResumeMs hands out the saved position once, and saveProgress
 * writes pid and position to the series_progress preferences at most every five seconds unless
 * forced.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import app.common.Session;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.R;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewFinder;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** 短剧侧栏：选集/连播 + 进度记忆。 */
public final class SeriesPanel {
  public final BaseActivity activity;
  public final String seriesId;
  public final Function1 onEpisodeChange;
  public final Function0 onSelectClick;
  public final Function0 onPrevClick;
  public final Function0 onNextClick;
  public final PhotoHelper viewFactory;
  public final LinearLayout root;
  public final TextView titleView;
  public final TextView selectView;
  public final TextView nextView;
  /**
   * Null until loaded; playNextEpisode and updateViews treat null as having no episodes.
   */
  public JSONObject series;
  public String currentPid;
  /**
   * Pid of a saved episode whose position has not yet been applied; empty when there is none.
   */
  public String pendingPid;
  public long pendingResumeMs;
  /**
   * Compared with SystemClock.elapsedRealtime, so the throttle is unaffected by wall-clock
   * changes.
   */
  public long lastSaveTime;

  public SeriesPanel(BaseActivity a, String seriesId, ConstraintLayout parent, Function1 onEpisodeChange, Function0 onSelectClick, Function0 onPrevClick, Function0 onNextClick) {
      super();
      this.activity = a;
      this.seriesId = seriesId;
      this.onEpisodeChange = onEpisodeChange;
      this.onSelectClick = onSelectClick;
      this.onPrevClick = onPrevClick;
      this.onNextClick = onNextClick;
      viewFactory = new PhotoHelper(a);
      final LinearLayout column = viewFactory.createColumnLayout();
      column.setId(R.id.seriesPanel);
      root = column;
      final TextView label = viewFactory.makeLabel("正在加载短剧…", 13f, false);
      label.setMaxLines(1);
      label.setEllipsize(TextUtils.TruncateAt.END);
      titleView = label;
      final TextView selectButton = viewFactory.makeButton("选集 ▾", false, new CompletionAction(this, 2));
      selectButton.setId(R.id.seriesSelectBtn);
      // Disabled until updateViews enables it from loaded data.
      selectButton.setEnabled(false);
      selectView = selectButton;
      final TextView nextButton = viewFactory.makeButton("下一集 ›", false, new CompletionAction(this, 1));
      nextButton.setId(R.id.seriesNextBtn);
      nextButton.setEnabled(false);
      nextView = nextButton;
      currentPid = "";
      pendingPid = "";
      final Pair resumeState = ViewFinder.loadResumeState(a, seriesId);
      // Resume only when opened from the feed item that was last watched.
      if (a.getIntent().getBooleanExtra("seriesResume", false)) {
          final String feedPid = a.getIntent().getStringExtra("feedPid");
          final Object savedPid = resumeState.getFirst();
          if (a1.g_2.a(savedPid, feedPid)) {
              // These are consumed once, by takeResumeMs.
              pendingPid = (String) savedPid;
              pendingResumeMs = ((Number) resumeState.getSecond()).longValue();
          }
      }
      final ViewGroup topRow = viewFactory.createRowLayout();
      final TextView textView = viewFactory.makeButton("‹", false, new CompletionAction(this, 0));
      textView.setContentDescription("返回短剧详情");
      topRow.addView(textView);
      // Zero width with weight 1 lets the title fill whatever space the back and hide buttons
      // leave.
      topRow.addView(titleView, new LinearLayout.LayoutParams(0, viewFactory.dp(40), 1f));
      final ImageView hideButton = new ImageView(a);
      hideButton.setImageResource(R.drawable.ic_eye_off);
      hideButton.setContentDescription("隐藏界面");
      final int dp = viewFactory.dp(9);
      hideButton.setPadding(dp, dp, dp, dp);
      hideButton.setBackground(new RippleDrawable(ColorStateList.valueOf(0x30FFFFFF), StudioDialogs.createRoundedBackground(a, -14474450, 20, false), StudioDialogs.createRoundedBackground(a, -1, 20, false)));
      hideButton.setOnClickListener(new DetailClickListener(this, 0));
      topRow.addView(hideButton, new LinearLayout.LayoutParams(viewFactory.dp(38), viewFactory.dp(38)));
      root.addView(topRow);
      final ViewGroup bottomRow = viewFactory.createRowLayout();
      final ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(0, viewFactory.dp(38), 1f);
      lp.setMarginEnd(viewFactory.dp(12));
      bottomRow.addView(selectView, lp);
      bottomRow.addView(nextView);
      root.addView(bottomRow);
      // Width 0 with start and end both tied to the parent (id 0) stretches the panel across the
      // parent, pinned to its top.
      final ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp2.topToTop = 0;
      lp2.startToStart = 0;
      lp2.endToEnd = 0;
      lp2.setMargins(viewFactory.dp(12), viewFactory.dp(8), viewFactory.dp(12), 0);
      parent.addView(root, lp2);
      titleView.setOnClickListener(new DetailClickListener(this, 1));
      // SeriesLoader2 runs in the activity's lifecycle scope and is cancelled with it.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(a), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeriesLoader2(this, null));
  }

  public final void playNextEpisode() {
      final JSONObject s = series;
      JSONArray optJSONArray;
      List list;
      if (s != null && (optJSONArray = s.optJSONArray("episodes")) != null) {
          list = app.common.ArrayUtils.toObjectList(optJSONArray);
      } else {
          list = null;
      }
      if (list == null) {
          list = CollectionsKt.emptyList();
      }
      final Iterator iterator = list.iterator();
      // Linear search for currentPid: the index of the first match, or -1 when it is absent or the
      // list is empty.
      int currentIndex = 0;
      while (true) {
          if (!iterator.hasNext()) {
              currentIndex = -1;
              break;
          }
          if (a1.g_2.a(((JSONObject) iterator.next()).optString("pid"), currentPid)) {
              break;
          }
          currentIndex++;
      }
      // For episodes [A, B, C] and currentPid B, index 1 becomes 2 and C is chosen; with C
      // current, index 3 is past the end and nothing happens.
      if (currentIndex >= 0) {
          currentIndex++;
          final JSONObject jsonObject = (JSONObject) CollectionsKt.getOrNull(list, currentIndex);
          if (jsonObject != null) {
              // Clears any pending resume so a saved position is not applied when this episode
              // plays.
              pendingPid = "";
              final String pid = jsonObject.optString("pid");
              onEpisodeChange.invoke(pid);
          }
      }
  }

  public final void updateViews() {
      final JSONObject s = series;
      if (s == null) {
          return;
      }
      final JSONArray optJSONArray = s.optJSONArray("episodes");
      List list2;
      if (optJSONArray != null) {
          list2 = app.common.ArrayUtils.toObjectList(optJSONArray);
      } else {
          list2 = null;
      }
      if (list2 == null) {
          list2 = CollectionsKt.emptyList();
      }
      final Iterator iterator2 = list2.iterator();
      // Same search as playNextEpisode: -1 when currentPid is not in the list.
      int currentIndex = 0;
      while (true) {
          if (!iterator2.hasNext()) {
              currentIndex = -1;
              break;
          }
          if (a1.g_2.a(((JSONObject) iterator2.next()).optString("pid"), currentPid)) {
              break;
          }
          currentIndex++;
      }
      final TextView titleView = this.titleView;
      final String title = s.optString("title");
      final JSONObject current = (JSONObject) CollectionsKt.getOrNull(list2, currentIndex);
      String s2;
      // When currentPid is not found, the title shows without an episode suffix; for number 3 it
      // reads the title plus " · 第 3 集".
      if (current == null || (s2 = " · 第 " + current.optInt("number") + " 集") == null) {
          s2 = "";
      }
      titleView.setText(title + s2);
      final TextView selectView = this.selectView;
      selectView.setEnabled(!list2.isEmpty());
      selectView.setText("▣ " + s.optString("title") + " · 选集 ▾");
      selectView.setMaxLines(1);
      selectView.setEllipsize(TextUtils.TruncateAt.END);
      final TextView nextView = this.nextView;
      // Enabled only when a later episode exists: with 5 episodes, index 3 enables it and index 4
      // gives 5 < 5, false, so the label reads as finished; an unfound pid also disables it.
      final boolean enabled = currentIndex >= 0 && currentIndex + 1 < list2.size();
      nextView.setEnabled(enabled);
      nextView.setText(nextView.isEnabled() ? "下一集 ›" : "本剧已看完");
  }

  public final Long takeResumeMs(String p, long durationMs) {
      Long n;
      // Returns a position only for the pending pid and only once the duration is known; a zero
      // duration leaves the pending pid in place for a later call.
      if (p.equals(pendingPid) && durationMs > 0L) {
          // Cleared before the range check, so even a rejected position is never offered again.
          pendingPid = "";
          final Long resume = pendingResumeMs;
          final long resumeMs = resume.longValue();
          // Positions under 1 ms or within 3 s of the end are dropped: for a 60000 ms duration the
          // limit is 57000, so 58000 gives null; a duration of 3000 or less makes the limit 1 and
          // rejects every value.
          n = (1L <= resumeMs && resumeMs < RangesKt.coerceAtLeast(durationMs - 3000, 1L)) ? resume : null;
      }
      else {
          n = null;
      }
      return n;
  }

  public final void saveProgress(long ms, String p, boolean force) {
      final long now = SystemClock.elapsedRealtime();
      // Throttle writes to one every five seconds unless forced.
      if (force || now - lastSaveTime >= 5000L) {
          final Context c = activity;
          final String id = seriesId;
          // An empty pid skips the write, but lastSaveTime still advances, so the throttle window
          // restarts.
          if (p.length() != 0) {
              final SharedPreferences prefs = Session.prefs;
              // Keys are built as uid:seriesId:pid and uid:seriesId:ms; a missing uid puts the
              // literal text null in its place through string concatenation.
              final String key = prefs.getString("uid", null) + ":" + id;
              // Negative positions are stored as 0, and apply() writes the preferences
              // asynchronously.
              c.getSharedPreferences("series_progress", 0).edit().putString(key + ":pid", p)
                      .putLong(key + ":ms", RangesKt.coerceAtLeast(ms, 0L)).apply();
          }
          lastSaveTime = now;
      }
  }
}
