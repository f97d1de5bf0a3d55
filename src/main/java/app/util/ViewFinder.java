/*
 * Groups stateless static helpers; the only stored state is in SharedPreferences: the api_cache
 * file for the last response and the series_progress file for series progress. The series readers
 * share one key scheme, uid:seriesId with :pid and :ms suffixes, and the Pair-returning readers
 * are cut down from readSeriesProgress. The boost pills have two entry points that differ only in
 * how the chosen amount is held, and both draw through showAmounts.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import app.common.Session;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * The app's small static helpers for screens built from a layout or in code: looking up a view of
 * an inflated layout by id, dp and label helpers, the boost amount pills, the contest date, the
 * cached response text and the series progress that SeriesPanel saves.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The view with this id among the children of root and their descendants (root itself is not
     * matched), or null when none has it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View root) {
        // A view that is not a group has no children to search.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is searched with its whole subtree, in order, so the first child that
            // contains a match wins.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                // The cast is unchecked; a view of the wrong type fails only where the caller uses
                // it as T.
                return (T) view;
            }
        }
        return null;
    }

    /**
     * Same result as findChildViewById.
     */
    public static <T extends View> T find(int id, View root) {
        return findChildViewById(id, root);
    }

    /**
     * Same result as findChildViewById.
     */
    public static <T extends View> T findChild(int id, View root) {
        return findChildViewById(id, root);
    }

    /**
     * Same result as findChildViewById.
     */
    public static <T extends View> T findView(int id, View root) {
        return findChildViewById(id, root);
    }

    /** Truncates toward zero, like the screens' own dp helpers. */
    public static int dp(Context context, int value) {
        // For example, density 2.75 and value 3 give 8.25, which truncates to 8; at density 0.75,
        // a value of 1 gives 0.
        return (int) (context.getResources().getDisplayMetrics().density * value);
    }

    /** A plain label: the text at size sp in the given colour. */
    public static TextView text(Context context, String text, float size, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        // The float size is taken as sp.
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }

    /** Start or end of a contest, e.g. 3月12日, in China time. */
    public static String formatDate(long ms) {
        // A new formatter is built on each call, so no formatter state is shared.
        SimpleDateFormat format = new SimpleDateFormat("M月d日", Locale.CHINA);
        // The zone is fixed, so the day shown is the Shanghai day whatever zone the device uses;
        // 20:00 UTC already falls on the next day there.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(ms));
    }

    /** Keeps the text of the last successful api response. */
    public static void cacheResponse(Context context, String text) {
        // Each call overwrites the previous text, and apply writes it in the background.
        context.getSharedPreferences("api_cache", 0).edit().putString("last", text).apply();
    }

    /** The folder ids that a move sends: the one given, e.g. "default". */
    public static List<String> folderList(String fid) {
        // The list cannot be changed; adding to it throws.
        return Collections.singletonList(fid);
    }

    /** The key under which SeriesPanel.saveProgress keeps a series' progress: uid:seriesId. */
    private static String progressKey(String seriesId) {
        // Progress is kept per user: uid 42 and series s7 give 42:s7. With no stored uid, the key
        // starts with null:.
        return Session.prefs.getString("uid", null) + ":" + seriesId;
    }

    private static SharedPreferences progress(Context context) {
        return context.getSharedPreferences("series_progress", 0);
    }

    /** The saved episode pid and position in ms of a series ("" and 0 when none). */
    public static Pair<String, Long> loadResumeState(Context context, String seriesId) {
        Triple<String, Long, String> saved = readSeriesProgress(context, seriesId);
        // Reorders the triple into (pid, ms).
        return new Pair<>(saved.getThird(), saved.getSecond());
    }

    /** The progress key, the saved position in ms and the saved episode pid of a series. */
    public static Triple<String, Long, String> readSeriesProgress(Context context, String seriesId) {
        String key = progressKey(seriesId);
        SharedPreferences prefs = progress(context);
        // Stored under key:pid and key:ms, for example 42:s7:pid; missing entries give "" and 0.
        String pid = prefs.getString(key + ":pid", "");
        return new Triple<>(key, prefs.getLong(key + ":ms", 0L), pid != null ? pid : "");
    }

    /** The progress key and the pid of the episode last watched in a series ("" when none). */
    public static Pair<String, String> readLastWatched(Context context, String seriesId) {
        Triple<String, Long, String> saved = readSeriesProgress(context, seriesId);
        // Reorders the triple into (key, pid).
        return new Pair<>(saved.getFirst(), saved.getThird());
    }

    /**
     * Same result as readLastWatched.
     */
    public static Pair<String, String> lastEpisode(Context context, String seriesId) {
        return readLastWatched(context, seriesId);
    }

    /**
     * Redraws the boost dialog's amount pills and its total button for the chosen amount: the
     * chosen pill is gold, amounts above what is left are dimmed.
     */
    public static void refreshPills(List<TextView> pills, TextView total, AtomicInteger chosen, List<Integer> options, int left, Context context) {
        // Reads the amount held in an AtomicInteger.
        showAmounts(pills, total, chosen.get(), options, left, context);
    }

    public static void refreshSelection(List<TextView> pills, TextView total, IntRef pick, List<Integer> options, int left, Context context) {
        // Reads the amount held in an IntRef; drawing is the same.
        showAmounts(pills, total, pick.element, options, left, context);
    }

    private static void showAmounts(List<TextView> pills, TextView total, int amount, List<Integer> options, int left, Context context) {
        // Pills and options are matched by index, so options needs at least as many entries as
        // there are pills.
        for (int i = 0; i < pills.size(); i++) {
            TextView pill = pills.get(i);
            int option = options.get(i);
            // For example, options 10, 50 and 100, with 50 chosen and 60 left, give a gold 50, a
            // dimmed 100 and a plain 10; a chosen amount above what is left is both gold and
            // dimmed.
            boolean chosen = option == amount;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(context, 14));
            background.setColor(chosen ? 0xFFFFD166 : 0xFF1C1D24);
            // The stroke is at least 1 px, even where dp(1) truncates to 0.
            background.setStroke(Math.max(1, dp(context, 1)), chosen ? 0xFFE8A53A : 0xFF353640);
            pill.setBackground(background);
            pill.setTextColor(chosen ? 0xFF3A2500 : 0xFFFFFFFF);
            pill.setAlpha(option > left ? 0.35F : 1.0F);
        }
        // Shows the amount even when no pill matches it.
        total.setText("助力 " + amount + " 积分");
    }
}
