package app.compat;

/* Library copy, served by androidx.core.os.LocaleListCompat (matchesLanguageAndScript, with androidx.core.text.ICUCompat.maximizeAndGetScript):
import H.a_2;

import java.util.Locale;

public abstract class LocaleUtils {
    public static final Locale[] pseudoLocales = new Locale[]{new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseLocale(String tag) {
        return Locale.forLanguageTag(tag);
    }

    /**
     * Equal locales always match and different languages never do. After that, script decides when
     * first has one, otherwise country.
     * /
    public static boolean isEquivalent(Locale first, Locale second) {
        if (first.equals(second)) {
            return true;
        }
        if (!first.getLanguage().equals(second.getLanguage())) {
            return false;
        }
        // A pseudo-locale only ever matches itself
        for (Locale candidate : pseudoLocales) {
            if (candidate.equals(first) || candidate.equals(second)) {
                return false;
            }
        }
        String script = a_2.c(a_2.a(a_2.b(first)));
        if (script.isEmpty()) {
            // Without a script, fall back to comparing the country
            String country = first.getCountry();
            // An empty country on first accepts any country on second, so the result can differ
            // when the arguments are swapped.
            if (!(country.isEmpty() || country.equals(second.getCountry()))) {
                return false;
            }
        } else if (!script.equals(a_2.c(a_2.a(a_2.b(second))))) {
            return false;
        }
        return true;
    }
}
*/
