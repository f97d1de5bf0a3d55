/*
 * Value type for one preset choice, holding its id, label, category, cover and the shape it
 * produces, with field-by-field equals, hashCode and toString.
 */
package app.ui;

import runtime.Checks;

public final class StudioPreset {
    public final String id;
    public final String label;
    public final String category;
    public final String cover;
    public final StudioShape shape;

    public StudioPreset(String str, String str2, String str3, String str4, StudioShape studioShape) {
        this.id = str;
        this.label = str2;
        this.category = str3;
        this.cover = str4;
        this.shape = studioShape;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StudioPreset)) {
            return false;
        }
        StudioPreset studioPreset = (StudioPreset) other;
        // Shape equality goes through StudioShape.equals, which compares its list fields.
        return Checks.areEqual(this.id, studioPreset.id) && Checks.areEqual(this.label, studioPreset.label) && Checks.areEqual(this.category, studioPreset.category) && Checks.areEqual(this.cover, studioPreset.cover) && Checks.areEqual(this.shape, studioPreset.shape);
    }

    @Override
    public final int hashCode() {
        // Folds id, label, category and cover with multiplier 31, then adds the shape's hash last.
        // No field is null-checked, so a null field throws NullPointerException.
        return this.shape.hashCode() + ((((((this.id.hashCode() * 31 + this.label.hashCode()) * 31) + this.category.hashCode()) * 31) + this.cover.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StudioPreset(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", cover=");
        sb.append(this.cover);
        sb.append(", shape=");
        sb.append(this.shape);
        sb.append(")");
        return sb.toString();
    }
}
