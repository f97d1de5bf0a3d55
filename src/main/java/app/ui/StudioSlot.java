/*
 * Immutable value holding a slot's key, kind, label and tips text, min and max counts, and three
 * flags. Equality compares all nine fields. hashCode combines the same fields so equal slots hash
 * alike. toString lists them in declaration order.
 */
package app.ui;


import java.util.Objects;

public final class StudioSlot {
    public final boolean hasDefault;
    public final String key;
    public final String kind;
    public final String label;
    public final int max;
    public final int min;
    public final boolean optional;
    public final String tips;
    public final boolean wardrobe;

    public StudioSlot(String key, String kind, String label, String tips, int min, int max, boolean optional, boolean hasDefault, boolean wardrobe) {
        // Kind, label and tips may be null; hashCode passes them through Objects.hashCode, which
        // gives 0 for null.
        a1.g_2.e("key", key);
        this.key = key;
        this.kind = kind;
        this.label = label;
        this.tips = tips;
        this.min = min;
        this.max = max;
        this.optional = optional;
        this.hasDefault = hasDefault;
        this.wardrobe = wardrobe;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StudioSlot)) {
            return false;
        }
        StudioSlot studioSlot = (StudioSlot) other;
        return a1.g_2.a(this.key, studioSlot.key) && a1.g_2.a(this.kind, studioSlot.kind) && a1.g_2.a(this.label, studioSlot.label) && a1.g_2.a(this.tips, studioSlot.tips) && this.min == studioSlot.min && this.max == studioSlot.max && this.optional == studioSlot.optional && this.hasDefault == studioSlot.hasDefault && this.wardrobe == studioSlot.wardrobe;
    }

    @Override
    public final int hashCode() {
        // Chains a 31-multiplier hash from key through kind, label, tips, min, max and the three
        // flags. Key is hashed with no null guard, unlike the three nullable strings.
        return Boolean.hashCode(this.wardrobe) + ((Boolean.hashCode(this.hasDefault) + ((Boolean.hashCode(this.optional) + ((Integer.hashCode(this.max) + ((Integer.hashCode(this.min) + (((((this.key.hashCode() * 31) + Objects.hashCode(this.kind)) * 31 + Objects.hashCode(this.label)) * 31 + Objects.hashCode(this.tips)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "StudioSlot(key=" + this.key + ", kind=" + this.kind + ", label=" + this.label + ", tips=" + this.tips + ", min=" + this.min + ", max=" + this.max + ", optional=" + this.optional + ", hasDefault=" + this.hasDefault + ", wardrobe=" + this.wardrobe + ")";
    }
}
