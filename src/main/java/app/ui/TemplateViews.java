/*
 * Static builders for template-editing form views, plus hint texts keyed by material kind.
 * createLabelView makes tappable chips, and createScrollRow lays them out in a single horizontally
 * scrolling row. createIntroEditor adds a labelled, length-limited intro field and a character
 * counter to a parent layout, then returns the field.
 */
package app.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import runtime.Checks;

public abstract class TemplateViews {

    /**
     * Both maps use the same three keys, user, opt and fixed, giving a short and a long hint; a
     * lookup with any other key returns null.
     */
    public static final Map<String, String> shortHints = MapsKt.mapOf(new Pair("user", "必须换"), new Pair("opt", "可以换"), new Pair("fixed", "固定"));
    public static final Map<String, String> longHints = MapsKt.mapOf(new Pair("user", "需要换成你自己的"), new Pair("opt", "可以换成你的，不换就用作者的"), new Pair("fixed", "作者固定的素材，生成时自动用上"));

    public static final TextView createLabelView(Context c, final String label, boolean selected, final Function0 onClick) {
        Checks.checkNotNullParameter("c", c);
        Checks.checkNotNullParameter("label", label);
        TextView textView = new TextView(c, null, 0, 2131820779);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // The 8dp end margin is scaled by screen density and truncated to pixels, so density 2.75
        // gives 22 and density 1.5 gives 12.
        params.setMarginEnd((int) (8 * c.getResources().getDisplayMetrics().density));
        textView.setLayoutParams(params);
        textView.setText(label);
        textView.setSelected(selected);
        textView.setOnClickListener(new ActionClickListener3(onClick, 9));
        return textView;
    }

    /**
     * list must hold only TextViews, or the cast throws ClassCastException; an empty list gives an
     * empty row.
     */
    public static final HorizontalScrollView createScrollRow(Context c, List list) {
        Checks.checkNotNullParameter("c", c);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(c);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(c);
        // Orientation 0 places the chips side by side, so the scroll view pans across them
        // horizontally.
        linearLayout.setOrientation(0);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            linearLayout.addView((TextView) it.next());
        }
        horizontalScrollView.addView(linearLayout);
        return horizontalScrollView;
    }

    public static final EditText createIntroEditor(Context c, LinearLayout parent, JSONObject form) {
        Checks.checkNotNullParameter("c", c);
        Checks.checkNotNullParameter("form", form);
        // introMax falls back to 300 when it is missing or not a number; that value sets both the
        // input limit and the counter's denominator.
        int maxLength = form.optInt("introMax", 300);
        int padding = StudioDialogs.dpToPx(c, 12);
        EditText editText = new EditText(c);
        editText.setId(View.generateViewId());
        editText.setHint("写写怎么用、容易遇到什么问题，或有哪些注意事项");
        editText.setInputType(131073);
        editText.setGravity(8388659);
        editText.setMinLines(3);
        editText.setMaxLines(6);
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackground(StudioDialogs.createRoundedBackground(c, -15724266, 14, true));
        editText.setTextColor(-1);
        editText.setHintTextColor(-5921358);
        editText.setTextSize(15.0f);
        // The filter is set before setText, and TextView filters also apply to setText, so a saved
        // intro longer than maxLength is cut to maxLength.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(form.optString("intro"));
        TextView textView = StudioDialogs.createLabelTextView(c, "模板介绍（选填）", 13.0f);
        textView.setPadding(0, StudioDialogs.dpToPx(c, 16), 0, StudioDialogs.dpToPx(c, 6));
        textView.setTextColor(-5921358);
        // The label is linked to the editor through the id generated above, which is why setId has
        // to run first.
        textView.setLabelFor(editText.getId());
        // Children are added as label, editor, counter, so they stack in that order inside parent.
        parent.addView(textView);
        parent.addView(editText);
        // The counter text is built once from the length after setText, for example "40 / 300" for
        // a 40-character intro under the default limit; after that, CharCounterWatcher gets the
        // same view and limit.
        TextView counterView = StudioDialogs.createLabelTextView(c, editText.length() + " / " + maxLength, 12.0f);
        counterView.setGravity(8388613);
        counterView.setTextColor(-5921358);
        // Width -1 makes the counter span the full row, so the gravity set above can move its text
        // to the end edge.
        parent.addView(counterView, new LinearLayout.LayoutParams(-1, -2));
        editText.addTextChangedListener(new CharCounterWatcher(counterView, maxLength));
        return editText;
    }
}
