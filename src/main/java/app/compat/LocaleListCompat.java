package app.compat;

/* Library copy, served by androidx.core.os.LocaleListCompat:
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Returned for null or empty tag strings. It is built once, at class load, from
     * PlatformLocales.getDefault().
     * /
    public static final LocaleListCompat EMPTY;
    public final PlatformLocaleList mImpl;

    static {
        LocaleList locales = PlatformLocales.getDefault();
        EMPTY = new LocaleListCompat(new PlatformLocaleList(locales));
    }

    public LocaleListCompat(PlatformLocaleList impl) {
        this.mImpl = impl;
    }

    /**
     * Equality and hashing both delegate to the wrapped list, so they stay consistent.
     * /
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LocaleListCompat && this.mImpl.equals(((LocaleListCompat) obj).mImpl)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.mImpl.hashCode();
    }

    @Override
    public final String toString() {
        return this.mImpl.toString();
    }

    public static LocaleListCompat forTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        // Limit -1 keeps trailing empty strings, so "en," yields two entries and both get parsed.
        String[] tags = languageTags.split(",", -1);
        Locale[] locales = new Locale[tags.length];
        int length = tags.length;
        for (int i = 0; i < length; i++) {
            locales[i] = LocaleUtils.parseLocale(tags[i]);
        }
        LocaleList list = PlatformLocales.of(locales);
        return new LocaleListCompat(new PlatformLocaleList(list));
    }
}
*/
