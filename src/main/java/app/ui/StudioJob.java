/*
 * Value type for one studio job: its id, texts, prompt mode, output shape, and category and preset
 * lists. promptMode controls which prompt sources are offered, and preset_or_custom allows both
 * kinds. Equality and hashing cover every field, including the two lists, so two jobs built from
 * equal data compare equal and hash alike.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import runtime.Checks;

public final class StudioJob {
    public final String id;
    public final String label;
    public final String intro;
    public final String promptMode;
    public final StudioShape shape;
    public final List categories;
    public final List presets;

    public StudioJob(String str, String str2, String str3, String str4, StudioShape studioShape, ArrayList arrayList, ArrayList arrayList2) {
        this.id = str;
        this.label = str2;
        this.intro = str3;
        this.promptMode = str4;
        this.shape = studioShape;
        this.categories = arrayList;
        this.presets = arrayList2;
    }

    public final boolean allowsCustom() {
        String str = this.promptMode;
        // Any other promptMode allows neither source. For example, preset makes allowsCustom false
        // and allowsPreset true, and preset_or_custom makes both true.
        return Checks.areEqual(str, "custom") || Checks.areEqual(str, "preset_or_custom");
    }

    public final boolean allowsPreset() {
        String str = this.promptMode;
        return Checks.areEqual(str, "preset") || Checks.areEqual(str, "preset_or_custom");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StudioJob)) {
            return false;
        }
        StudioJob studioJob = (StudioJob) other;
        return Checks.areEqual(this.id, studioJob.id) && Checks.areEqual(this.label, studioJob.label) && Checks.areEqual(this.intro, studioJob.intro) && Checks.areEqual(this.promptMode, studioJob.promptMode) && Checks.areEqual(this.shape, studioJob.shape) && Checks.areEqual(this.categories, studioJob.categories) && Checks.areEqual(this.presets, studioJob.presets);
    }

    @Override
    public final int hashCode() {
        // This is a standard chain that multiplies the running value by 31 before adding each
        // field's hash, taken in declaration order. No field is null-checked, so a null field
        // throws NullPointerException here.
        int iB = (((this.id.hashCode() * 31 + this.label.hashCode()) * 31 + this.intro.hashCode()) * 31 + this.promptMode.hashCode()) * 31;
        return this.presets.hashCode() + ((this.categories.hashCode() + ((iB + this.shape.hashCode()) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StudioJob(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", intro=");
        sb.append(this.intro);
        sb.append(", promptMode=");
        sb.append(this.promptMode);
        sb.append(", shape=");
        sb.append(this.shape);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", presets=");
        sb.append(this.presets);
        sb.append(")");
        return sb.toString();
    }
}
