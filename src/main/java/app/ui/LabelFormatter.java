/*
 * Four shared one-argument callbacks, told apart by kind. Kinds 0 and 2 format a JSONObject into
 * display text; kinds 1 and 3 only check that the argument is not null and return Unit.
 */
package app.ui;

import java.util.Map;

import org.json.JSONObject;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LabelFormatter extends Lambda implements Function1 {
    /**
     * Kind 3 checks a String argument and returns Unit, not the string.
     */
    public static final LabelFormatter IDENTITY_STRING;
    /**
     * Kind 2 builds a bullet line "• label：hint —— note", where hint is looked up in
     * TemplateViews.shortHints by the "mode" value.
     */
    public static final LabelFormatter ITEM_LINE;
    /**
     * Kind 1 checks a Map argument and returns Unit.
     */
    public static final LabelFormatter NOOP_MAP;
    /**
     * Kind 0 joins label and pct as "label pct%". For example, {"label":"A","pct":30} gives "A
     * 30%", and a missing pct prints 0.
     */
    public static final LabelFormatter PERCENT_LABEL;
    public final int kind;

    public LabelFormatter(int i, int i2) {
        // The first argument is the arity handed to Lambda; all four instances pass 1.
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                JSONObject jSONObject = (JSONObject) obj;
                Checks.checkNotNullParameter("it", jSONObject);
                StringBuilder sb = new StringBuilder();
                sb.append(jSONObject.optString("label"));
                sb.append(' ');
                sb.append(jSONObject.optInt("pct"));
                sb.append('%');
                return sb.toString();
            case 1:
                Checks.checkNotNullParameter("it", (Map) obj);
                return Unit.INSTANCE;
            case 2:
                JSONObject jSONObject2 = (JSONObject) obj;
                Checks.checkNotNullParameter("x", jSONObject2);
                String optString = jSONObject2.optString("label");
                String str = (String) TemplateViews.shortHints.get(jSONObject2.optString("mode"));
                // An unknown mode gives an empty hint, and an empty note drops the " —— " part. So
                // {"label":"L","mode":"x"}, with no hint stored for "x", yields "• L：".
                if (str == null) {
                    str = "";
                }
                String optString2 = jSONObject2.optString("note");
                Checks.checkNotNull(optString2);
                String str2 = "";
                if (optString2.length() > 0) {
                    str2 = " —— ".concat(optString2);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("• ");
                sb2.append(optString);
                sb2.append("：");
                sb2.append(str);
                sb2.append(str2);
                return sb2.toString();
            default:
                Checks.checkNotNullParameter("it", (String) obj);
                return Unit.INSTANCE;
        }
    }

    static {
        int i = 0;
        PERCENT_LABEL = new LabelFormatter(1, i);
        NOOP_MAP = new LabelFormatter(1, 1);
        ITEM_LINE = new LabelFormatter(1, 2);
        IDENTITY_STRING = new LabelFormatter(1, 3);
    }
}
