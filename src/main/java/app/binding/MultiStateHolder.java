package app.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/* Library copy, served by androidx.appcompat.widget.AppCompatDrawableManager (kind 3: its ResourceManagerInternal / ThemeUtils / AppCompatResources helpers):
import app.task.M0_2;
import app.task.R0_2;
import app.task.s_2;

import z1.l_2;
*/

/**
 * One holder with five shapes, chosen by the constructor. Kinds 0, 1 and 2 keep views, kind 3
 * keeps resource id arrays, and kind 4 keeps a request. The Object fields are cast when read, so
 * each method works only for the kind that stored matching types. getColorStateList needs kind 3
 * and newBuilder needs kind 4; any other mix throws ClassCastException.
 */
public final class MultiStateHolder {
    // Selects the role of this instance; only kind 4 formats itself as a request in toString.
    public final int kind;
    public final Object primaryIds;
    public final Object quaternaryIds;
    public final Object secondaryIds;
    public final Object tagIds;
    public final Object tertiaryIds;
    /**
     * Kind 4 never assigns this field, so it stays null for requests.
     */
    public Object extraIds;

    /**
     * The root view of kinds 0, 1 and 2, the same view as primaryIds.
     */
    public final LinearLayout root;

    // Kind 1 is the bottom navigation bar that bind finds: the bar itself and its five tabs. Only
    // the kind 1 constructor sets these; they stay null for the other kinds.
    public LinearLayout navBar;
    public LinearLayout navHome;
    public LinearLayout navMine;
    public LinearLayout navCreate;
    public LinearLayout navDiscover;
    public LinearLayout navMessages;
    // navHome again, under the names that SwipeListener and BackPressHandler read it by.
    public LinearLayout tabRow;
    public LinearLayout homeTab;

    /* Library copy, served by androidx.appcompat.widget.AppCompatDrawableManager (kind 3: the tint tables of its ResourceManagerHooks):
    public MultiStateHolder() {
        this.kind = 3;
        this.primaryIds = new int[]{2131230796, 2131230794, 2131230720};
        this.secondaryIds = new int[]{2131230744, 2131230779, 2131230751, 2131230746, 2131230747, 2131230750, 2131230749};
        this.tertiaryIds = new int[]{2131230793, 2131230795, 2131230737, 2131230789, 2131230790, 2131230791, 2131230792};
        this.quaternaryIds = new int[]{2131230769, 2131230735, 2131230768};
        this.tagIds = new int[]{2131230787, 2131230797};
        this.extraIds = new int[]{2131230723, 2131230729, 2131230724, 2131230730};
    }
    */

    public MultiStateHolder(LinearLayout primaryIds, ImageView tertiaryIds, TextView quaternaryIds, TextView tagIds, LinearLayout secondaryIds, RecyclerView extraIds) {
        this.kind = 0;
        this.primaryIds = primaryIds;
        this.tertiaryIds = tertiaryIds;
        this.quaternaryIds = quaternaryIds;
        this.tagIds = tagIds;
        this.secondaryIds = secondaryIds;
        this.extraIds = extraIds;
        this.root = primaryIds;
    }

    /**
     * Linear scan. An empty array returns false, and a value listed twice still simply matches.
     */
    /* Library copy, served by androidx.appcompat.widget.AppCompatDrawableManager (kind 3: arrayContains):
    public static boolean contains(int[] ids, int target) {
        for (int id : ids) {
            if (id == target) {
                return true;
            }
        }
        return false;
    }
    */

    // Each required child is looked up in turn; the id of the first missing one is reported.
    public static MultiStateHolder bind(View rootView) {
        // id is reassigned before every lookup, so the exception names the view that came back
        // null; this first value covers the first lookup.
        int id = 2131362182;
        LinearLayout firstLayout = (LinearLayout) app.util.ViewFinder.findChildViewById(2131362182, rootView);
        if (firstLayout != null) {
            id = 2131362183;
            // The image and text children are only checked for presence; only the five layouts are
            // passed on.
            if ((ImageView) app.util.ViewFinder.findChildViewById(2131362183, rootView) != null) {
                id = 2131362184;
                if ((TextView) app.util.ViewFinder.findChildViewById(2131362184, rootView) != null) {
                    id = 2131362185;
                    LinearLayout secondLayout = (LinearLayout) app.util.ViewFinder.findChildViewById(2131362185, rootView);
                    if (secondLayout != null) {
                        id = 2131362186;
                        if ((ImageView) app.util.ViewFinder.findChildViewById(2131362186, rootView) != null) {
                            id = 2131362187;
                            if ((TextView) app.util.ViewFinder.findChildViewById(2131362187, rootView) != null) {
                                id = 2131362188;
                                LinearLayout thirdLayout = (LinearLayout) app.util.ViewFinder.findChildViewById(2131362188, rootView);
                                if (thirdLayout != null) {
                                    id = 2131362189;
                                    LinearLayout fourthLayout = (LinearLayout) app.util.ViewFinder.findChildViewById(2131362189, rootView);
                                    if (fourthLayout != null) {
                                        id = 2131362190;
                                        LinearLayout fifthLayout = (LinearLayout) app.util.ViewFinder.findChildViewById(2131362190, rootView);
                                        if (fifthLayout != null) {
                                            // rootView must itself be a LinearLayout or this cast
                                            // throws ClassCastException. The result is a kind 1
                                            // holder.
                                            return new MultiStateHolder((LinearLayout) rootView, firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returns null, with id holding the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Four state sets are paired with four colors by index. ColorStateList takes the first set
     * that matches, so this order is the precedence. The second and third entries get the same
     * C.a_2.b(overlayColor, color) value.
     */
    /* Library copy, served by androidx.appcompat.widget.AppCompatDrawableManager (kind 3: createButtonColorStateList, getRatingBarLayerDrawable, setPorterDuffColorFilter, getTintListForDrawableRes):
    public static ColorStateList buildTintList(Context context, int color) {
        int overlayColor = R0_2.c(context, 2130968705);
        int[] colors = {R0_2.b(context, 2130968703), C.a_2.b(overlayColor, color), C.a_2.b(overlayColor, color), color};
        return new ColorStateList(new int[][]{R0_2.b, R0_2.d, R0_2.c, R0_2.f}, colors);
    }

    /**
     * Builds three layers, background, secondary progress and progress, keyed by the android ids a
     * ProgressBar looks up. A source that is already a BitmapDrawable of exactly size by size
     * pixels is reused. Anything else is drawn into a fresh ARGB_8888 bitmap of that size, so a 24
     * px dimension gives a 24 by 24 bitmap. A size of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     * /
    public static LayerDrawable createProgressDrawable(M0_2 resources, Context context, int sizeResId) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable baseDrawable = resources.e(context, 2131230783);
        Drawable secondaryDrawable = resources.e(context, 2131230784);
        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        if (baseDrawable instanceof BitmapDrawable && baseDrawable.getIntrinsicWidth() == dimensionPixelSize && baseDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundLayer = (BitmapDrawable) baseDrawable;
            // The progress layer wraps the same bitmap in its own drawable so its tile mode can
            // differ from the background's.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            baseDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            baseDrawable.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        // Repeating along x tiles the square bitmap across the bar's width instead of stretching
        // it.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (!(secondaryDrawable instanceof BitmapDrawable) || secondaryDrawable.getIntrinsicWidth() != dimensionPixelSize || secondaryDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap bitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas2);
            secondaryLayer = new BitmapDrawable(bitmap2);
        } else {
            secondaryLayer = (BitmapDrawable) secondaryDrawable;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        // Indices must follow the array order above: 0 background, 1 secondary, 2 progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void applyTint(Drawable drawable, int color) {
        PorterDuff.Mode mode = s_2.b;
        // mutate() keeps the filter from reaching other drawables that share this one's constant
        // state.
        Drawable mutated = drawable.mutate();
        PorterDuffColorFilter filter;
        // The filter is obtained under the s_2.class lock, serialized with every other block
        // synchronized on that class.
        synchronized (s_2.class) {
            filter = M0_2.g(color, mode);
        }
        mutated.setColorFilter(filter);
    }

    /**
     * Returns the tint list for a drawable resource id, or null when no check matches. Explicit
     * ids are tested before the arrays, and the array casts require a kind 3 instance.
     * /
    public ColorStateList getColorStateList(Context context, int resourceId) {
        if (resourceId == 2131230740) {
            return l_2.p(context, 2131099669);
        }
        if (resourceId == 2131230786) {
            return l_2.p(context, 2131099672);
        }
        if (resourceId == 2131230785) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList themeColors = R0_2.d(context, 2130968710);
            // A stateful theme list supplies the first and last colors directly; a null or
            // stateless one falls back to reading the attribute through R0_2. The middle entry is
            // the same in both branches.
            if (themeColors != null && themeColors.isStateful()) {
                states[0] = R0_2.b;
                colors[0] = themeColors.getColorForState(states[0], 0);
                states[1] = R0_2.e;
                colors[1] = R0_2.c(context, 2130968704);
                states[2] = R0_2.f;
                colors[2] = themeColors.getDefaultColor();
            } else {
                states[0] = R0_2.b;
                colors[0] = R0_2.b(context, 2130968710);
                states[1] = R0_2.e;
                colors[1] = R0_2.c(context, 2130968704);
                states[2] = R0_2.f;
                colors[2] = R0_2.c(context, 2130968710);
            }
            return new ColorStateList(states, colors);
        }
        if (resourceId == 2131230728) {
            return buildTintList(context, R0_2.c(context, 2130968703));
        }
        if (resourceId == 2131230722) {
            return buildTintList(context, 0);
        }
        if (resourceId == 2131230727) {
            return buildTintList(context, R0_2.c(context, 2130968701));
        }
        if (resourceId == 2131230781 || resourceId == 2131230782) {
            return l_2.p(context, 2131099671);
        }
        if (contains((int[]) this.secondaryIds, resourceId)) {
            return R0_2.d(context, 2130968706);
        }
        if (contains((int[]) this.tagIds, resourceId)) {
            return l_2.p(context, 2131099668);
        }
        if (contains((int[]) this.extraIds, resourceId)) {
            return l_2.p(context, 2131099667);
        }
        if (resourceId == 2131230778) {
            return l_2.p(context, 2131099670);
        }
        return null;
    }
    */

    /* Library copy, served by okhttp3.Request (kind 4: newBuilder, toString):
    public G.c_2 newBuilder() {
        G.c_2 builder = new G.c_2(false);
        builder.f = new LinkedHashMap<>();
        builder.c = (r1.l_2) this.primaryIds;
        builder.b = (String) this.secondaryIds;
        builder.e = (android.support.v4.media.session.b_2) this.quaternaryIds;
        Map map = (Map) this.tagIds;
        // Copies the tags into a new LinkedHashMap, so changes made through the builder leave this
        // request's map untouched. Insertion order is kept.
        builder.f = map.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        builder.d = ((r1.j_2) this.tertiaryIds).c();
        return builder;
    }

    @Override
    public String toString() {
        if (this.kind != 4) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("Request{method=");
        sb.append((String) this.secondaryIds);
        sb.append(", url=");
        sb.append((r1.l_2) this.primaryIds);
        r1.j_2 headers = (r1.j_2) this.tertiaryIds;
        if (headers.size() != 0) {
            sb.append(", headers=[");
            Iterator it = headers.iterator();
            int index = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = index + 1;
                // True only after the counter wraps past Integer.MAX_VALUE.
                if (index < 0) {
                    O0.j_2.I();
                    throw null;
                }
                N0.c_2 pair = (N0.c_2) next;
                String name = (String) pair.d;
                String value = (String) pair.e;
                // The separator goes before every entry except the first.
                if (index > 0) {
                    sb.append(", ");
                }
                sb.append(name);
                sb.append(':');
                sb.append(value);
                index = nextIndex;
            }
            sb.append(']');
        }
        Map map = (Map) this.tagIds;
        if (!map.isEmpty()) {
            sb.append(", tags=");
            sb.append(map);
        }
        sb.append('}');
        String result = sb.toString();
        a1.g_2.d("StringBuilder().apply(builderAction).toString()", result);
        return result;
    }
    */

    public MultiStateHolder(LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6) {
        this.kind = 1;
        this.primaryIds = linearLayout;
        this.secondaryIds = linearLayout2;
        this.tertiaryIds = linearLayout3;
        this.quaternaryIds = linearLayout4;
        this.tagIds = linearLayout5;
        this.extraIds = linearLayout6;
        this.root = linearLayout;
        this.navBar = linearLayout;
        this.navHome = linearLayout2;
        this.navMine = linearLayout3;
        this.navCreate = linearLayout4;
        this.navDiscover = linearLayout5;
        this.navMessages = linearLayout6;
        this.tabRow = linearLayout2;
        this.homeTab = linearLayout2;
    }

    public MultiStateHolder(LinearLayout root, TextView quaternaryIds, ImageView tertiaryIds, FrameLayout frame, TextView tagIds, TextView secondaryIds, TextView extraIds) {
        this.kind = 2;
        this.primaryIds = root;
        this.quaternaryIds = quaternaryIds;
        this.tertiaryIds = tertiaryIds;
        this.tagIds = tagIds;
        this.secondaryIds = secondaryIds;
        this.extraIds = extraIds;
        this.root = root;
    }

    /* Library copy, served by okhttp3.Request (kind 4: constructor):
    public MultiStateHolder(r1.l_2 url, String method, r1.j_2 headers, android.support.v4.media.session.b_2 body, Map tags) {
        this.kind = 4;
        a1.g_2.e("url", url);
        a1.g_2.e("method", method);
        this.primaryIds = url;
        this.secondaryIds = method;
        this.tertiaryIds = headers;
        this.quaternaryIds = body;
        this.tagIds = tags;
    }
    */
}
