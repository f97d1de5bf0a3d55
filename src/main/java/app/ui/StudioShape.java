/*
 * Value type for the output options that a job or preset allows. It holds the duration,
 * resolution, aspect and slot lists, a minimum asset count, a flag and a fixed aspect. Equality
 * compares all seven fields, and hashing combines them in the same order.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import runtime.Checks;
import java.util.Objects;

public final class StudioShape {
    public final List durations;
    public final List resolutions;
    public final boolean durationIgnoresRef;
    public final List aspects;
    /**
     * The only field hashed through Objects.hashCode, so it may be null without breaking hashCode.
     * The list fields must be non-null.
     */
    public final String fixedAspect;
    public final int minAssets;
    public final List slots;

    /**
     * aspects is taken as a plain List while the other list parameters must be ArrayLists.
     */
    public StudioShape(ArrayList arrayList, ArrayList arrayList2, boolean z, List list, String str, int i, ArrayList arrayList3) {
        this.durations = arrayList;
        this.resolutions = arrayList2;
        this.durationIgnoresRef = z;
        this.aspects = list;
        this.fixedAspect = str;
        this.minAssets = i;
        this.slots = arrayList3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StudioShape)) {
            return false;
        }
        StudioShape studioShape = (StudioShape) other;
        return Checks.areEqual(this.durations, studioShape.durations) && Checks.areEqual(this.resolutions, studioShape.resolutions) && this.durationIgnoresRef == studioShape.durationIgnoresRef && Checks.areEqual(this.aspects, studioShape.aspects) && Checks.areEqual(this.fixedAspect, studioShape.fixedAspect) && this.minAssets == studioShape.minAssets && Checks.areEqual(this.slots, studioShape.slots);
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field's hash.
        // Objects.hashCode returns 0 for a null fixedAspect, and the boolean and int go through
        // their boxed hashCode helpers.
        int i = this.durations.hashCode() * 31;
        int i1 = (this.resolutions.hashCode() + i) * 31;
        int i2 = (Boolean.hashCode(this.durationIgnoresRef) + i1) * 31;
        int iB = ((this.aspects.hashCode() + i2) * 31 + Objects.hashCode(this.fixedAspect)) * 31;
        int i3 = (Integer.hashCode(this.minAssets) + iB) * 31;
        return this.slots.hashCode() + i3;
    }

    @Override
    public final String toString() {
        // Fields are copied to locals, then printed in declaration order, for example
        // StudioShape(durations=[...], ..., slots=[...]).
        List list = this.durations;
        List list2 = this.resolutions;
        boolean z = this.durationIgnoresRef;
        List list3 = this.aspects;
        String str = this.fixedAspect;
        int i = this.minAssets;
        List list4 = this.slots;
        StringBuilder sb = new StringBuilder();
        sb.append("StudioShape(durations=");
        sb.append(list);
        sb.append(", resolutions=");
        sb.append(list2);
        sb.append(", durationIgnoresRef=");
        sb.append(z);
        sb.append(", aspects=");
        sb.append(list3);
        sb.append(", fixedAspect=");
        sb.append(str);
        sb.append(", minAssets=");
        sb.append(i);
        sb.append(", slots=");
        sb.append(list4);
        sb.append(")");
        return sb.toString();
    }
}
