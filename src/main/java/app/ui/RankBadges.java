/*
 * Styles tier badges on TextViews from fixed lookup tables keyed by tier name, and looks up a
 * string per rank number. applyBadge hides the view for empty text. Otherwise it picks a border
 * colour, text and fill colours and a crown icon for the tier, using bronze values when the tier
 * is unknown, and scales all sizes by screen density. rankEmoji and tierColor are plain lookups
 * with fixed fallbacks. The static maps are built once in the class initializer and only read
 * afterwards.
 */
package app.ui;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dy.app.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class RankBadges {
    /**
     * Maps tier name to a colour stored as a long; applyBadge narrows it to int for the stroke.
     */
    public static final Map borderColors;
    public static final Map rankEmojis;
    public static final Map tierColors;

    static {
        Map map = MapsKt.mapOf(new Pair[]{new Pair("bronze", 4289760599L), new Pair("silver", 4291218644L), new Pair("gold", 4294296898L), new Pair("platinum", 4286568656L), new Pair("jade", 4283420810L), new Pair("diamond", 4287609087L), new Pair("king", 4294936264L), new Pair("glory", 4294945131L), new Pair("legend", 4293317631L)});
        borderColors = map;
        tierColors = MapsKt.mapOf(new Pair[]{new Pair("bronze", 4292455564L), new Pair("silver", 4292863471L), new Pair("gold", 4294955366L), new Pair("platinum", 4288406517L), new Pair("jade", 4287226804L), new Pair("diamond", 4290096383L), new Pair("king", 4294939040L), new Pair("glory", 4294945131L), new Pair("legend", 4293317631L)});
        // Only ranks 1, 2 and 3 have an entry. The Integer keys match the autoboxed int that
        // rankEmoji passes to get.
        rankEmojis = MapsKt.mapOf(new Pair[]{new Pair(1, "\uD83E\uDD47"), new Pair(2, "\uD83E\uDD48"), new Pair(3, "\uD83E\uDD49")});
    }

    public static void applyBadge(TextView textView, String tier, String text) {
        int fillColor;
        Integer iconId;
        // Empty text hides the badge with GONE (8), so it takes no layout space, and skips all
        // styling. Text must be non-null, and past this point tier must be non-null because
        // tier.equals is called on it.
        if (text.length() == 0) {
            textView.setVisibility(8);
            return;
        }
        textView.setVisibility(0);
        textView.setText((CharSequence) text);
        Map map = borderColors;
        // An unknown tier falls back to the bronze entry, which the static map always holds.
        Long color = (Long) map.get(tier);
        long colorValue;
        if (color != null) {
            colorValue = color;
        } else {
            Object obj = map.get("bronze");
            a1.g_2.b(obj);
            colorValue = ((Number) obj).longValue();
        }
        // Narrowing to int keeps the low 32 bits, which is the int colour setStroke takes.
        int strokeColor = (int) colorValue;
        // Clearing the tint stops any background tint from the layout recolouring the drawable set
        // below.
        textView.setBackgroundTintList((ColorStateList) null);
        float density = textView.getResources().getDisplayMetrics().density;
        // The float overload of setTextSize takes scaled pixels, so the badge text is 10sp.
        textView.setTextSize(10.0f);
        textView.setTextColor(tier.equals("glory") ? -11610 : tier.equals("legend") ? -1649665 : -660517);
        textView.setIncludeFontPadding(false);
        // Example: at density 3.0 the left padding is 15 px and the right padding is 21 px;
        // vertical padding is zero.
        textView.setPadding((int) (density * ((float) 5)), 0, (int) (density * ((float) 7)), 0);
        // 16 is vertical centring, so the text lines up with the icon.
        textView.setGravity(16);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(density * ((float) 12));
        if (tier.equals("glory")) {
            fillColor = -581488101;
        } else {
            fillColor = tier.equals("legend") ? -582998957 : -585096142;
        }
        gradientDrawable.setColor(fillColor);
        // Stroke width is the density truncated to whole pixels, but at least 1. Density 2.75
        // gives 2 px; density 0.75 truncates to 0 and is raised to 1.
        gradientDrawable.setStroke(Math.max(1, (int) density), strokeColor);
        textView.setBackground((Drawable) gradientDrawable);
        // The icon table is rebuilt on every call. A tier missing from it gets the bronze crown
        // below.
        Map icons = MapsKt.mapOf(new Pair[]{new Pair("bronze", Integer.valueOf((int) R.drawable.in_crown_bronze)), new Pair("silver", Integer.valueOf((int) R.drawable.in_crown_silver)), new Pair("gold", Integer.valueOf((int) R.drawable.in_crown_gold)), new Pair("platinum", Integer.valueOf((int) R.drawable.in_crown_platinum)), new Pair("jade", Integer.valueOf((int) R.drawable.in_crown_jade)), new Pair("diamond", Integer.valueOf((int) R.drawable.in_crown_diamond)), new Pair("king", Integer.valueOf((int) R.drawable.in_crown_king)), new Pair("glory", Integer.valueOf((int) R.drawable.in_crown_glory_icon)), new Pair("legend", Integer.valueOf((int) R.drawable.in_crown_legend_th))});
        Integer icon = (Integer) icons.get(tier);
        if (icon != null) {
            iconId = icon;
        } else {
            iconId = Integer.valueOf((int) R.drawable.in_crown_bronze);
        }
        Drawable iconDrawable = AppCompatResources.getDrawable(textView.getContext(), iconId.intValue());
        // setCompoundDrawables draws with the bounds already set, so the icon is sized to 24dp
        // here. A null drawable leaves the left slot empty.
        if (iconDrawable != null) {
            int size = (int) (density * ((float) 24));
            iconDrawable.setBounds(0, 0, size, size);
        }
        textView.setCompoundDrawables(iconDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
        textView.setCompoundDrawablePadding((int) (density * ((float) 3)));
    }

    public static String rankEmoji(int rank) {
        String emoji = (String) rankEmojis.get(rank);
        if (emoji == null) {
            // Ranks outside 1 to 3 get an empty string rather than null.
            return "";
        }
        return emoji;
    }

    public static int tierColor(String id) {
        a1.g_2.e("id", id);
        Long color = (Long) tierColors.get(id);
        // Unknown ids fall back to 4294967295L, which narrows to int -1, with all bits set.
        return (int) (color != null ? color.longValue() : 4294967295L);
    }
}
