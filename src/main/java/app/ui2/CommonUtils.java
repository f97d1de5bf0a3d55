package app.ui2;

import app.ui.MultiActionClickListener;
import app.ui.SwitchSupplier;
import app.ui.ActionClickListener4;

/* Library copy, served by androidx.core.view.ViewKt (allViews, for clearViewTags) and an unresolved androidx.core interface (J.d0_2):
import J.Y_2;
import J.d0_2;
*/

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static helpers need no instance. The abstract hooks at the end must be supplied by a
 * subclass.
 */
public abstract class CommonUtils /* Library copy, served by two unresolved androidx.core interfaces (J.d0_2, O.j_2): implements d0_2, O.j_2 */ {
    /* Library copy, served by androidx.core.widget.TextViewCompat (getTextMetricsParams):
    public static H.b_2 getTextMetricsParams(TextView view) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 28 the whole parameter set comes from the view in one call. Below that, it is
        // assembled by hand.
        if (sdkVersion >= 28) {
            return new H.b_2(O.p_2.c(view));
        }
        TextPaint textPaint = new TextPaint(view.getPaint());
        int breakStrategy = O.n_2.a(view);
        int hyphenationFrequency = O.n_2.d(view);
        TextDirectionHeuristic textDir;
        // Password fields are always laid out left-to-right, whatever the view's direction.
        if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR;
        } else if (sdkVersion < 28 || (view.getInputType() & 15) != 3) {
            boolean defaultIsRtl = view.getLayoutDirection() == 1;
            // Codes 2–7 follow the View TEXT_DIRECTION_* values. Any other value falls back to
            // first-strong, defaulting to RTL only when the layout direction is RTL.
            switch (view.getTextDirection()) {
                case 2:
                    textDir = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    textDir = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    textDir = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    textDir = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case 7:
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    textDir = defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
            }
        } else {
            byte directionality = Character.getDirectionality(O.p_2.b(O.o_2.a(view.getTextLocale()))[0].codePointAt(0));
            textDir = (directionality == 1 || directionality == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        }
        return new H.b_2(textPaint, textDir, breakStrategy, hyphenationFrequency);
    }
    */

    /**
     * Folds the high 32 bits into the low ones. Example: 0x1_0000_0001 gives 1 ^ 1 = 0.
     */
    /* Library copy, served by androidx.work.impl.model.WorkTypeConverters (hashLong = Long.hashCode; intToBackoffPolicy, intToNetworkType, intToOutOfQuotaPolicy, intToState):
    public static int hashLong(long j) {
        return (int) (j ^ (j >>> 32));
    }

    /**
     * Stored 0 and 1 map to 1 and 2. Any other value throws.
     * /
    public static final int toBackoffPolicy(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        throw new IllegalArgumentException(A.StringFormatter.h("Could not convert ", " to BackoffPolicy", i));
    }

    public static final int toNetworkType(int i) {
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                i2 = 3;
                if (i != 2) {
                    i2 = 4;
                    if (i != 3) {
                        i2 = 5;
                        if (i != 4) {
                            // Stored 0–4 map to 1–5. Stored 5 maps to 6 only on API 30 and later;
                            // on older devices it throws.
                            if (Build.VERSION.SDK_INT >= 30 && i == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException(A.StringFormatter.h("Could not convert ", " to NetworkType", i));
                        }
                    }
                }
            }
        }
        return i2;
    }

    public static final int toOutOfQuotaPolicy(int i) {
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 2;
        }
        throw new IllegalArgumentException(A.StringFormatter.h("Could not convert ", " to OutOfQuotaPolicy", i));
    }

    /**
     * Stored 0–5 map to 1–6. Any other value throws.
     * /
    public static final int toWorkState(int i) {
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                i2 = 3;
                if (i != 2) {
                    i2 = 4;
                    if (i != 3) {
                        i2 = 5;
                        if (i != 4) {
                            if (i == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException(A.StringFormatter.h("Could not convert ", " to State", i));
                        }
                    }
                }
            }
        }
        return i2;
    }
    */

    public static String getUserScopedKey(String key) {
        SharedPreferences sp = app.common.Session.prefs;
        // An unset preference store ends in an exception before any key is built.
        if (sp == null) {
            a1.g_2.h("sp");
            throw null;
        }
        // A missing uid makes the prefix the literal "null:", so every user without a uid shares
        // one key space.
        String uid = sp.getString("uid", null);
        return uid + ":" + key;
    }

    public static JSONObject readStudioInput(Context context, String key) {
        a1.g_2.e("ctx", context);
        SharedPreferences sp = context.getSharedPreferences("studio_inputs", 0);
        String scopedKey = getUserScopedKey(key);
        String json = sp.getString(scopedKey, null);
        // A missing entry and unparsable JSON both return null, so callers cannot tell them apart.
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public static TextView createRankLabel(Context context, int rank) {
        a1.g_2.e("c", context);
        String label = String.valueOf(rank);
        a1.g_2.e("label", label);
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextSize(12.0f);
        view.setTextColor(-1);
        view.setIncludeFontPadding(false);
        view.setGravity(16);
        // This call replaces the gravity set just before. Likewise, the later setTextColor wins.
        view.setGravity(17);
        view.setTextColor(-15066598);
        view.setTypeface(view.getTypeface(), 1);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(1);
        // Ranks 1 and 2 get their own colors. Every other rank, including 0 or negative, shares
        // the third.
        bg.setColor(rank != 1 ? rank != 2 ? -2511732 : -2103825 : -11930);
        view.setBackground(bg);
        return view;
    }

    public static String getBoardName(String board) {
        // Only exactly "new" gets the newcomer name; every other value, including "", gets the
        // other board. A null board throws.
        return board.equals("new") ? "新人榜" : "大神榜";
    }

    /* Library copy, served by androidx.appcompat.widget.AppCompatHintHelper (onCreateInputConnection):
    // Walks up the parent chain; nothing is taken from the parents.
    public static void scanHintParents(InputConnection inputConnection, EditorInfo editorInfo, View targetView) {
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = targetView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }
    */

    public static void bindRankBadge(TextView targetView, JSONObject jSONObject) {
        String boardKey;
        int position = jSONObject != null ? jSONObject.optInt("pos") : 0;
        // A missing object or a missing or non-positive "pos" hides the badge and drops any click
        // listener from an earlier bind.
        if (position <= 0) {
            targetView.setVisibility(View.GONE);
            targetView.setOnClickListener(null);
            return;
        }
        // Only a "b" value of exactly "new" selects that board. Anything else, including absence,
        // means "all".
        boolean isNewbieBoard = a1.g_2.a(jSONObject != null ? jSONObject.optString("b") : null, "new");
        if (isNewbieBoard) {
            boardKey = "new";
        } else {
            boardKey = "all";
        }
        Context ctx = targetView.getContext();
        int color = boardKey.equals("new") ? -6560779 : -11930;
        
        targetView.setVisibility(0);
        
        String boardName = getBoardName(boardKey);
        String prefix = boardKey.equals("new") ? "★ " : "♛ ";
        targetView.setText(prefix + boardName + " No." + position);
        targetView.setTextSize(11.0f);
        targetView.setIncludeFontPadding(false);
        targetView.setGravity(16);
        targetView.setTypeface(null, 1);
        targetView.setTextColor(color);
        targetView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        
        a1.g_2.b(ctx);
        int paddingH = app.ui.StudioDialogs.dpToPx(ctx, 7);
        targetView.setPadding(paddingH, 0, paddingH, 0);
        
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(app.ui.StudioDialogs.dpToPx(ctx, 10));
        int bgColor = boardKey.equals("new") ? 614196213 : 704631142;
        shape.setColor(bgColor);
        
        int strokeWidth = app.ui.StudioDialogs.dpToPx(ctx, 1);
        int strokeColor = boardKey.equals("new") ? -2137267211 : -2130718362;
        // Clamped to at least 1 so the border still draws when the conversion yields 0.
        shape.setStroke(strokeWidth >= 1 ? strokeWidth : 1, strokeColor);
        
        targetView.setBackground(shape);
        targetView.setContentDescription(getBoardName(boardKey) + "第 " + position + " 名，查看榜单");
        targetView.setOnClickListener(new ActionClickListener4(ctx, 6, boardKey));
    }

    /* Library copy, served by okhttp3.internal.http.StatusLine (Companion.parse):
    public static d0.l_2 parseStatusLine(String statusLine) throws ProtocolException {
        r1.q_2 protocol;
        String reasonPhrase;
        int i;
        a1.g_2.e("statusLine", statusLine);
        // Accepted forms: "HTTP/1.x NNN reason" (code at index 9) or "ICY NNN reason" (code at
        // index 4, treated as HTTP/1.0).
        if (h1.m_2.P(statusLine, "HTTP/1.", false)) {
            i = 9;
            // Checking the length first keeps charAt(8) in range. Index 8 must be the space after
            // the version.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Only the minor digit is read, and only 0 or 1 is accepted. "HTTP/1.2 200" throws.
            int indexOf = statusLine.charAt(7) - '0';
            if (indexOf == 0) {
                protocol = r1.q_2.HTTP_1_0;
            } else if (indexOf == 1) {
                protocol = r1.q_2.HTTP_1_1;
            } else {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
        } else if (h1.m_2.P(statusLine, "ICY ", false)) {
            protocol = r1.q_2.HTTP_1_0;
            i = 4;
        } else {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        if (statusLine.length() < i + 3) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        try {
            // For "HTTP/1.1 200 OK", the code is "200" and the reason is "OK". For "HTTP/1.1 200",
            // the reason is "". A code followed by anything other than a space throws.
            String substring = statusLine.substring(i, i + 3);
            a1.g_2.d("this as java.lang.String…ing(startIndex, endIndex)", substring);
            int parseInt = Integer.parseInt(substring);
            if (statusLine.length() <= i + 3) {
                reasonPhrase = "";
            } else if (statusLine.charAt(i + 3) == ' ') {
                String substring2 = statusLine.substring(i + 4);
                a1.g_2.d("this as java.lang.String).substring(startIndex)", substring2);
                reasonPhrase = substring2;
            } else {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            return new d0.l_2(protocol, parseInt, reasonPhrase);
        } catch (NumberFormatException unused) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
    }
    */

    /* Library copy, served by androidx.emoji2.text.MetadataListReader (read):
    public static S.b_2 readChunkMetadata(MappedByteBuffer byteBuffer) throws IOException {
        ByteBuffer buffer = byteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        
        // The duplicate has its own position, so the skips below never move the caller's buffer.
        // The first 4 bytes are skipped, then an unsigned 16-bit table count is read, and more
        // than 100 tables is rejected.
        buffer.position(buffer.position() + 4);
        int i = buffer.getShort() & 65535;
        if (i > 100) {
            throw new IOException("Cannot read metadata.");
        }
        
        buffer.position(buffer.position() + 6);
        long j = -1;
        // Each table record is 16 bytes: a tag, 4 skipped bytes, an unsigned offset, and 4 more
        // skipped bytes. After the loop, j holds the matching offset or -1.
        for (int k = 0; k < i; k++) {
            int i2 = buffer.getInt();
            buffer.position(buffer.position() + 4);
            j = buffer.getInt() & 4294967295L;
            buffer.position(buffer.position() + 4);
            // 'meta' table tag
            if (1835365473 == i2) {
                break;
            }
            // Reset so a record that doesn't match never leaves its offset behind as if it had
            // matched.
            j = -1;
        }
        
        if (j != -1) {
            // This moves to the absolute file offset j, whatever the current position is.
            buffer.position(buffer.position() + ((int) (j - buffer.position())));
            
            // Skip 12 header bytes, then read the unsigned count of 12-byte entries: tag, offset
            // relative to the table at j, and a length that is ignored.
            buffer.position(buffer.position() + 12);
            long j2 = buffer.getInt() & 4294967295L;
            
            for (int l = 0; l < j2; l++) {
                int k2 = buffer.getInt();
                long u = buffer.getInt() & 4294967295L;
                buffer.getInt();
                
                // 'Emji' or 'emji' tag
                if (1164798569 == k2 || 1701669481 == k2) {
                    // The entry offset is relative to j. For example, j = 400 and u = 60 lands on
                    // absolute position 460.
                    buffer.position((int) (u + j));
                    
                    S.b_2 metadata = new S.b_2();
                    // From here on, the payload is read little-endian, unlike the header above.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    
                    int i3 = buffer.getInt(buffer.position());
                    // Worked example: at position 1000 an int of 16 gives d = 1016; if the int at
                    // 1016 is 8, then e = 1008 and f is the short at 1008.
                    int i4 = buffer.position() + i3;
                    metadata.g = buffer;
                    metadata.d = i4;
                    metadata.e = i4 - buffer.getInt(i4);
                    metadata.f = ((ByteBuffer) metadata.g).getShort(metadata.e);
                    
                    return metadata;
                }
            }
        }
        
        // This is reached both when no table matches and when the table has no matching entry.
        throw new IOException("Cannot read metadata.");
    }
    */

    public static String formatScore(double value) {
        // NaN prints as 0.0. The default locale adds grouping and one decimal; for example,
        // 12345.67 becomes "12,345.7" in an English locale.
        return String.format("%,.1f", Arrays.copyOf(new Object[]{Double.valueOf(Double.isNaN(value) ? 0.0 : value)}, 1));
    }

    /* Library copy, served by androidx.core.widget.TextViewCompat (setFirstBaselineToTopHeight, setLastBaselineToBottomHeight, setLineHeight):
    public static void setFirstBaselineToTop(TextView view, int padding) {
        if (padding < 0) {
            throw new IllegalArgumentException();
        }
        // Padding is the wanted distance from the view's top to the first baseline. On API 28+
        // this is delegated to O.p_2.d.
        if (Build.VERSION.SDK_INT >= 28) {
            O.p_2.d(view, padding);
            return;
        }
        Paint.FontMetricsInt metrics = view.getPaint().getFontMetricsInt();
        // top and ascent are negative. Example: ascent -20 and padding 28 give top padding 8. If
        // padding is at most 20, nothing changes, so the padding never goes negative.
        int baseline = view.getIncludeFontPadding() ? metrics.top : metrics.ascent;
        if (padding > Math.abs(baseline)) {
            view.setPadding(view.getPaddingLeft(), padding + baseline, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setLastBaselineToBottom(TextView view, int padding) {
        if (padding < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt metrics = view.getPaint().getFontMetricsInt();
        // descent is positive. Example: descent 6 and padding 20 give bottom padding 14. If
        // padding is at most 6, nothing changes.
        int baseline = view.getIncludeFontPadding() ? metrics.bottom : metrics.descent;
        if (padding > Math.abs(baseline)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding - baseline);
        }
    }

    public static void setLineHeightCompat(TextView view, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        // The extra spacing is the gap between the wanted height and the font's line height.
        // Example: metrics 19 and height 24 add 5 px; a smaller height gives negative extra
        // spacing.
        int metricsHeight = view.getPaint().getFontMetricsInt(null);
        if (height != metricsHeight) {
            view.setLineSpacing(height - metricsHeight, 1.0f);
        }
    }
    */

    /* Library copy, served by androidx.work.impl.model.WorkTypeConverters (stateToInt):
    public static final int toNativeState(int i) {
        A.StringFormatter.l(i, "state");
        // Indexes 0–5 pass through unchanged. Any other index throws N0.b_2.
        int i5 = s.e_2.a(i);
        if (i5 == 0) {
            return 0;
        }
        if (i5 == 1) {
            return 1;
        }
        if (i5 == 2) {
            return 2;
        }
        if (i5 == 3) {
            return 3;
        }
        if (i5 == 4) {
            return 4;
        }
        if (i5 != 5) {
            throw new N0.b_2();
        }
        return 5;
    }
    */

    /* Library copy, served by kotlin.ranges.RangesKt (step, until):
    public static e1.a_2 withStep(e1.c_2 range, int step) {
        a1.g_2.e("<this>", range);
        // step must be positive. It is negated when range.f is not positive. Example: step 2 with
        // range.f = -1 gives -2.
        boolean z = step > 0;
        Integer valueOf = step;
        if (z) {
            if (range.f <= 0) {
                step = -step;
            }
            return new e1.a_2(range.d, range.e, step);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + valueOf + ".");
    }

    public static e1.c_2 untilRange(int from, int until) {
        // until - 1 would wrap Integer.MIN_VALUE to Integer.MAX_VALUE, so that case returns
        // e1.c_2.g instead. Example: untilRange(0, 5) gives 0..4.
        if (until <= Integer.MIN_VALUE) {
            return e1.c_2.g;
        }
        return new e1.c_2(from, until - 1, 1);
    }
    */

    /* Library copy, served by androidx.core.widget.TextViewCompat (unwrapCustomSelectionActionModeCallback, wrapCustomSelectionActionModeCallback):
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        if (callback instanceof O.r_2 && Build.VERSION.SDK_INT >= 26) {
            return ((O.r_2) callback).a;
        }
        return callback;
    }

    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Wraps only on API 26–27, never wraps null, and never wraps twice. unwrapCallback undoes
        // this on API 26 and later.
        if (sdkVersion >= 26 && sdkVersion <= 27 && !(callback instanceof O.r_2) && callback != null) {
            return new O.r_2(callback, textView);
        }
        return callback;
    }
    */

    public static final String formatRelativeTime(long j) {
        // Zero or negative timestamps render as an empty string.
        if (j <= 0) return "";
        long now = System.currentTimeMillis();
        long diff = now - j;
        String result;
        // Buckets use floor division. Example: a diff of 7,200,000 ms gives "2 小时前". A future
        // timestamp gives a negative diff and lands in the first bucket.
        if (diff < 60_000) {
            result = "刚刚";
        } else if (diff < 3_600_000) {
            result = (diff / 60_000) + " 分钟前";
        } else if (diff < 86_400_000) {
            result = (diff / 3_600_000) + " 小时前";
        } else if (diff < 604_800_000) {
            result = (diff / 86_400_000) + " 天前";
        } else {
            // Seven days or older shows month-day in the default time zone.
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US);
            result = sdf.format(new java.util.Date(j));
            a1.g_2.d("format(...)", result);
            return result;
        }
        return result;
    }

    /**
     * Compares i bytes of a from asize with b from bsize. The caller keeps both ranges in bounds.
     * If i is 0 or less, the result is true.
     */
    /* Library copy, served by okio.-SegmentedByteString (arrayRangeEquals):
    public static final boolean regionMatches(byte[] a, int asize, int bsize, byte[] b, int i) {
        a1.g_2.e("a", a);
        a1.g_2.e("b", b);
        for (int j = 0; j < i; j++) {
            if (a[j + asize] != b[j + bsize]) {
                return false;
            }
        }
        return true;
    }
    */

    public static void bindRankPanel(final LinearLayout panel, JSONObject jSONObject) {
        // Cleared first so that binding again doesn't stack rows.
        panel.removeAllViews();
        // A missing object or one without "ready" true hides the panel.
        if (jSONObject == null || !jSONObject.optBoolean("ready")) {
            panel.setVisibility(View.GONE);
            return;
        }
        Context ctx = panel.getContext();
        panel.setVisibility(View.VISIBLE);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(ctx, 14);
        panel.setPadding(pad, pad, pad, pad);
        
        Drawable fill = app.ui.StudioDialogs.createRoundedBackground(ctx, -15068136, 13, false);
        Drawable shape = app.ui.StudioDialogs.createRoundedBackground(ctx, -1, 13, false);
        // fill is the ripple's content and shape is its mask.
        panel.setBackground(new RippleDrawable(ColorStateList.valueOf(822083583), fill, shape));
        
        final JSONObject allRank = jSONObject.optJSONObject("all");
        final JSONObject newRank = jSONObject.optJSONObject("new");
        
        panel.setOnClickListener(new MultiActionClickListener(ctx, newRank, allRank, 1));
        
        LinearLayout headerRow = new LinearLayout(ctx);
        headerRow.setGravity(16);
        TextView title = createTextViewWithDefaults(ctx, "我的排名", 15.0f, 0, true, 8);
        headerRow.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView viewMore = createTextViewWithDefaults(ctx, "看榜单 ›", 12.0f, -3552042, false, 16);
        headerRow.addView(viewMore);
        panel.addView(headerRow);
        
        // Without "all" only a prompt is shown, chosen by "excluded", and no rank cards are added.
        if (allRank == null) {
            String promptMsg;
            if (jSONObject.optBoolean("excluded")) {
                promptMsg = "你的账号不参与排名（管理员、官方账号和被禁止发作品的账号不上榜）。";
            } else {
                promptMsg = "你还没有上榜，发第一个作品、审核通过后就进新人榜。";
            }
            TextView promptText = createTextViewWithDefaults(ctx, promptMsg, 13.0f, -2696992, false, 16);
            promptText.setPadding(0, dpToPx(ctx, 10), 0, 0);
            promptText.setGravity(8388611);
            promptText.setLineSpacing(dpToPx(ctx, 2), 1.0f);
            panel.addView(promptText);
            return;
        }
        
        LinearLayout statsRow = new LinearLayout(ctx);
        
        LinearLayout all_Rank_Card = createRankCard(ctx, "大神榜", -11930, 
            "第 " + allRank.optInt("pos") + " 名", allRank.opt("chg"), 
            "超过 " + allRank.optInt("pct") + "% 的创作者");
            
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        cardLp.setMarginEnd(dpToPx(ctx, 10));
        statsRow.addView(all_Rank_Card, cardLp);
        
        String newRankStr = "已毕业";
        Object newRankChg = null;
        String newRankDesc = "只在大神榜排名";
        
        // Without "new", the card shows the graduated placeholder and no change indicator.
        if (newRank != null) {
            newRankStr = "第 " + newRank.optInt("pos") + " 名";
            newRankChg = newRank.opt("chg");
            newRankDesc = "还有 " + newRank.optInt("daysLeft") + " 天毕业";
        }
        
        LinearLayout new_Rank_Card = createRankCard(ctx, "新人榜", -6560779, newRankStr, newRankChg, newRankDesc);
        statsRow.addView(new_Rank_Card, new LinearLayout.LayoutParams(0, -2, 1.0f));
        
        LinearLayout.LayoutParams statsLp = new LinearLayout.LayoutParams(-1, -2);
        statsLp.topMargin = dpToPx(ctx, 12);
        panel.addView(statsRow, statsLp);
        
        JSONObject gap = jSONObject.optJSONObject("gap");
        TextView motivationText = new android.widget.TextView(ctx);
        motivationText.setTextSize(13.0f);
        motivationText.setTextColor(-2696992);
        
        if (gap != null) {
            SpannableStringBuilder promoMsg = buildPromotionHint(gap, -33385, getBoardName(gap.optString("board")));
            motivationText.setText(promoMsg);
        } else {
            // With no "gap", the newcomer board is named only when its "pos" is 1.
            boolean isFirstInNew = newRank != null && newRank.optInt("pos") == 1;
            String boardName = isFirstInNew ? "新人榜" : "大神榜";
            motivationText.setText("你是" + boardName + "第一名，守住它。");
        }
        
        LinearLayout.LayoutParams motiLp = new LinearLayout.LayoutParams(-1, -2);
        motiLp.topMargin = dpToPx(ctx, 12);
        panel.addView(motivationText, motiLp);
    }

    /**
     * The result truncates toward zero. Example: density 2.75 × 14 = 38.5 gives 38.
     */
    public static final int dpToPx(Context context, int dp) {
        a1.g_2.b(context);
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static final TextView createTextView(Context context, CharSequence line, float size, int color, boolean isBold) {
        a1.g_2.e("label", line);
        TextView view = new TextView(context);
        view.setText(line);
        view.setTextSize(size);
        // Overwritten by the setTextColor(color) call below.
        view.setTextColor(-1);
        view.setIncludeFontPadding(false);
        view.setGravity(16);
        view.setTextColor(color);
        if (isBold) {
            view.setTypeface(view.getTypeface(), 1);
        }
        return view;
    }

    // Flag 8 forces white text, flag 16 turns bold off.
    public static TextView createTextViewWithDefaults(Context context, CharSequence text, float size, int color, boolean isBold, int flags) {
        int textColor;
        if ((flags & 8) != 0) {
            textColor = -1;
        } else {
            textColor = color;
        }
        return createTextView(context, text, size, textColor, (flags & 16) == 0 && isBold);
    }

    public static final LinearLayout createRankCard(Context context, String group, int textColor, String number, Object delta, String subText) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(1);
        wrapper.setPadding(dpToPx(context, 12), dpToPx(context, 10), dpToPx(context, 12), dpToPx(context, 10));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(-14280417);
        shape.setCornerRadius(app.ui.StudioDialogs.dpToPx(context, 10));
        wrapper.setBackground(shape);
        
        TextView groupHeader = createTextView(context, group, 12.0f, textColor, true);
        wrapper.addView(groupHeader);
        
        LinearLayout formLayout = new LinearLayout(context);
        formLayout.setGravity(80);
        formLayout.setPadding(0, dpToPx(context, 5), 0, dpToPx(context, 4));
        
        TextView rankLabel = createTextViewWithDefaults(context, number, 20.0f, 0, true, 8);
        LinearLayout.LayoutParams lblLp = new LinearLayout.LayoutParams(-2, -2);
        lblLp.setMarginEnd(dpToPx(context, 6));
        formLayout.addView(rankLabel, lblLp);
        
        // A null delta adds no change indicator to the card.
        if (delta != null) {
            formLayout.addView(createRankDelta(context, delta));
        }
        
        wrapper.addView(formLayout);
        TextView footer = createTextViewWithDefaults(context, subText, 12.0f, -5789001, false, 16);
        wrapper.addView(footer);
        return wrapper;
    }

    /* Library copy, served by androidx.work.impl.model.WorkTypeConverters (byteArrayToSetOfTriggers):
    // Reads a count followed by that many (uri, flag) pairs; I/O errors are logged and the entries read so far are returned.
    public static final LinkedHashSet deserializeUriSet(byte[] bytes) {
        a1.g_2.e("bytes", bytes);
        // The set keeps the order entries were read in.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (bytes.length == 0) {
            return linkedHashSet;
        }
        // The ObjectInputStream constructor reads a header, so a malformed header also ends in the
        // caught IOException and yields an empty set. A negative count reads nothing.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            try (ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream)) {
                int readInt = inputStream.readInt();
                for (int i = 0; i < readInt; i++) {
                    String readUTF = inputStream.readUTF();
                    boolean readBoolean = inputStream.readBoolean();
                    Uri uri = Uri.parse(readUTF);
                    a1.g_2.d("uri", uri);
                    linkedHashSet.add(new UriEntry(uri, readBoolean));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            z1.d_2.p(byteArrayInputStream, null);
        }
        return linkedHashSet;
    }
    */

    /* Library copy, served by androidx.customview.poolingcontainer.PoolingContainer (callPoolingContainerOnRelease):
    public static final void clearViewTags(View view) {
        a1.g_2.e("<this>", view);
        Y_2 treeWalkCallback = new Y_2(view, null);
        g1.f_2 treeIterator = new g1.f_2();
        treeIterator.g = z1.l_2.d(treeIterator, treeWalkCallback, treeIterator);
        
        while (treeIterator.hasNext()) {
            View node = (View) treeIterator.next();
            P.a_2 tagWrapper = (P.a_2) node.getTag(2131362228);
            // The wrapper is created on demand, so every visited view ends up carrying one under
            // this tag.
            if (tagWrapper == null) {
                tagWrapper = new P.a_2();
                node.setTag(2131362228, tagWrapper);
            }
            
            ArrayList refList = tagWrapper.a;
            int listIndex = O0.j_2.F(refList);
            if (-1 < listIndex) {
                A.StringFormatter.r(refList.get(listIndex));
                throw null;
            }
        }
    }
    */

    /* Library copy, served by okio.-SegmentedByteString (checkOffsetAndCount):
    public static final void checkOffsetAndCount(long contentSize, long offset, long bytesNeeded) {
        // OR-ing offset and count makes one sign test catch either being negative. The subtraction
        // avoids the overflow that offset + count could hit. Example: size 10, offset 8, count 3
        // gives 2 < 3, so it throws.
        if ((offset | bytesNeeded) < 0 || offset > contentSize || contentSize - offset < bytesNeeded) {
            throw new ArrayIndexOutOfBoundsException("size=" + contentSize + " offset=" + offset + " byteCount=" + bytesNeeded);
        }
    }
    */

    public static TextView createRankDelta(Context ctx, Object delta) {
        a1.g_2.e("c", ctx);
        TextView deltaLabel = new TextView(ctx);
        deltaLabel.setText("");
        deltaLabel.setTextSize(11.0f);
        deltaLabel.setTextColor(-1);
        deltaLabel.setIncludeFontPadding(false);
        deltaLabel.setGravity(16);
        deltaLabel.setTypeface(deltaLabel.getTypeface(), 1);
        
        Number numericDelta = delta instanceof Number ? (Number) delta : null;
        // A Number is truncated by intValue; for example, 2.9 becomes 2. A String goes through
        // h1.l_2.G, and a null result falls through to the dash.
        Integer deltaInt = numericDelta != null ? numericDelta.intValue() : null;
        if (deltaInt == null) {
            String strDelta = delta instanceof String ? (String) delta : null;
            if (strDelta != null) {
                deltaInt = kotlin.text.StringsKt.toIntOrNull(strDelta);
            }
        }
        
        String desc;
        // "new" is checked before the numeric cases.
        if (a1.g_2.a(delta, "new")) {
            deltaLabel.setText("新");
            deltaLabel.setTextColor(-33385);
            desc = "今天新上榜";
        } else if (deltaInt != null && deltaInt > 0) {
            deltaLabel.setText("▲" + deltaInt);
            deltaLabel.setTextColor(-9576267);
            desc = "比今天零点上升 " + deltaInt + " 名";
        } else if (deltaInt != null && deltaInt < 0) {
            deltaLabel.setText("▼" + (-deltaInt));
            deltaLabel.setTextColor(-7499620);
            desc = "比今天零点下降 " + (-deltaInt) + " 名";
        } else {
            // Zero or an unreadable value shows a dash and gets no content description.
            deltaLabel.setText("—");
            deltaLabel.setTextColor(-7499620);
            return deltaLabel;
        }
        deltaLabel.setContentDescription(desc);
        return deltaLabel;
    }

    public static final HashSet collectJsonValues(String key, ArrayList jsonObjects) {
        java.util.HashSet result = new java.util.HashSet();
        ArrayList objectList = jsonObjects;
        
        for (Object item : objectList) {
            JSONObject jsonObj = (JSONObject) item;
            
            java.util.Iterator keyIterator = jsonObj.keys();
            a1.g_2.d("keys(...)", keyIterator);
            
            while (keyIterator.hasNext()) {
                String groupKey = (String) keyIterator.next();
                JSONArray arr = jsonObj.optJSONArray(groupKey);
                if (arr == null) {
                    continue;
                }
                
                // Every array under any key is scanned. Non-object entries and empty values are
                // skipped. Duplicates collapse, and order is not kept.
                int count = arr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject entry = arr.optJSONObject(i);
                    if (entry != null) {
                        String val = entry.optString(key);
                        if (val != null) {
                            String finalVal = val.length() > 0 ? val : null;
                            if (finalVal != null) {
                                result.add(finalVal);
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /* Library copy, served by kotlin.ranges.RangesKt (coerceAtLeast, coerceIn):
    public static long maxLong(long a, long b) {
        return a >= b ? a : b;
    }

    public static long coerceInRangeLong(long value, long minimum, long maximum) {
        // An empty range throws before the value is looked at.
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    public static int coerceInRangeInt(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }
    */

    /* Library copy, served by kotlin.io.ByteStreamsKt (copyTo):
    public static final long copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        a1.g_2.e("<this>", in);
        byte[] buffer = new byte[bufferSize];
        int read = in.read(buffer);
        long totalCopied = 0;
        
        // Stops only at end of stream (-1). Neither stream is closed or flushed here.
        while (read >= 0) {
            out.write(buffer, 0, read);
            totalCopied += read;
            read = in.read(buffer);
        }
        
        return totalCopied;
    }
    */

    /* Library copy, served by androidx.core.util.ObjectsCompat (equals):
    public static boolean equalsNullable(Object a, Object b) {
        // Two nulls count as equal.
        return a == b || (a != null && a.equals(b));
    }
    */

    /* Library copy, served by okhttp3.TlsVersion (Companion.forJavaName):
    public static r1.w_2 parseTlsVersion(String javaName) {
        a1.g_2.e("javaName", javaName);
        // The hash only narrows the choice; equals still confirms the name, so a colliding string
        // is not mistaken for a version. Unknown names throw.
        int hash = javaName.hashCode();
        r1.w_2 targetVersion;
        
        if (hash == 79201641) {
            if (javaName.equals("SSLv3")) {
                targetVersion = r1.w_2.SSL_3_0;
                return targetVersion;
            }
        } else if (hash == 79923350) {
            if (javaName.equals("TLSv1")) {
                targetVersion = r1.w_2.TLS_1_0;
                return targetVersion;
            }
        } else {
            switch (hash) {
                case -503070503:
                    if (javaName.equals("TLSv1.1")) {
                        targetVersion = r1.w_2.TLS_1_1;
                        return targetVersion;
                    }
                    break;
                case -503070502:
                    if (javaName.equals("TLSv1.2")) {
                        targetVersion = r1.w_2.TLS_1_2;
                        return targetVersion;
                    }
                    break;
                case -503070501:
                    if (javaName.equals("TLSv1.3")) {
                        targetVersion = r1.w_2.TLS_1_3;
                        return targetVersion;
                    }
                    break;
            }
        }
        
        throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
    }
    */

    public static SpannableStringBuilder buildPromotionHint(JSONObject params, int highlightColor, String boardName) {
        // A missing "need" is NaN, which formatScore shows as 0.0.
        double gapScore = params.optDouble("need");
        String formattedVal = formatScore(gapScore) + " 分";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("再涨 ");
        int startPos = spanBuilder.length();
        spanBuilder.append(formattedVal);
        // Both spans cover only the number and its unit, not the surrounding text.
        spanBuilder.setSpan(new ForegroundColorSpan(highlightColor), startPos, spanBuilder.length(), 0);
        spanBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startPos, spanBuilder.length(), 0);
        
        int rankPos = params.optInt("pos");
        String authorNick = params.optString("nick");
        spanBuilder.append("，就能超过" + boardName + "第 " + rankPos + " 名 @" + authorNick);
        return spanBuilder;
    }

    /* Library copy, served by okhttp3.Handshake (Companion.get(SSLSession)):
    public static r1.i_2 parseHandshake(SSLSession sslSession) throws IOException {
        Certificate[] peerChain;
        Certificate[] localChain;
        List peerList = O0.r_2.d;
        String cipherSuiteName = sslSession.getCipherSuite();
        if (cipherSuiteName == null) {
            throw new IllegalStateException("cipherSuite == null".toString());
        }
        // A null cipher suite or a "NONE" protocol ends the handshake with an IOException. A
        // missing value throws IllegalStateException instead.
        if (cipherSuiteName.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuiteName.equals("SSL_NULL_WITH_NULL_NULL")) {
            throw new IOException("cipherSuite == ".concat(cipherSuiteName));
        }
        
        r1.f_2 cipherSuite = r1.f_2.b.c(cipherSuiteName);
        String tlsNameString = sslSession.getProtocol();
        if (tlsNameString == null) {
            throw new IllegalStateException("tlsVersion == null".toString());
        }
        if ("NONE".equals(tlsNameString)) {
            throw new IOException("tlsVersion == NONE");
        }
        
        r1.w_2 tlsVersionCode = parseTlsVersion(tlsNameString);
        
        List actualPeerList;
        try {
            peerChain = sslSession.getPeerCertificates();
            if (peerChain != null) {
                actualPeerList = s1.b_2.l(java.util.Arrays.copyOf(peerChain, peerChain.length));
            } else {
                actualPeerList = peerList;
            }
        } catch (SSLPeerUnverifiedException ex) {
            actualPeerList = peerList;
        }
        
        localChain = sslSession.getLocalCertificates();
        // peerList starts as the same fallback and is replaced only when local certificates exist.
        // It is passed third; the peer list goes in through the supplier.
        if (localChain != null) {
            peerList = s1.b_2.l(java.util.Arrays.copyOf(localChain, localChain.length));
        }
        
        SwitchSupplier peerProvider = new SwitchSupplier(6, actualPeerList);
        return new r1.i_2(tlsVersionCode, cipherSuite, peerList, peerProvider);
    }
    */

    /* Library copy, served by two unresolved androidx.core interfaces (J.d0_2, O.j_2):
    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
    */

    /* Library copy, served by androidx.concurrent.futures.AbstractResolvableFuture.AtomicHelper (putNext, putThread, casListeners, casValue, casWaiters):
    public abstract void setNextNode(r.f_2 node, r.f_2 next);

    public abstract void setNodeThread(r.f_2 node, Thread thread);

    public abstract boolean compareAndSwapEntry(r.g_2 owner, r.c_2 expect, r.c_2 update);

    public abstract boolean compareAndSwapValue(r.g_2 owner, Object expect, Object update);

    public abstract boolean compareAndSwapNode(r.g_2 owner, r.f_2 expect, r.f_2 update);
    */
}
