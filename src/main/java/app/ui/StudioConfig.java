/*
 * Immutable value holder for the studio's settings. equals, hashCode and toString cover all nine
 * fields, in the same order as the constructor arguments.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class StudioConfig {
    public final List resolutions;
    public final boolean maintenance;
    public final String maintenanceText;
    public final int keepDays;
    public final int uploadMaxMb;
    public final int credits;
    public final List jobs;
    public final int keepMax;
    public final double discount;

    /**
     * The passed lists are stored as they are, not copied. Later changes made by the caller
     * therefore show up in this object and in its equality and hash.
     */
    public StudioConfig(boolean maintenance, String maintenanceText, int credits, double discount, ArrayList resolutions, int keepDays, int keepMax, int uploadMaxMb, ArrayList jobs) {
        this.maintenance = maintenance;
        this.maintenanceText = maintenanceText;
        this.credits = credits;
        this.discount = discount;
        this.resolutions = resolutions;
        this.keepDays = keepDays;
        this.keepMax = keepMax;
        this.uploadMaxMb = uploadMaxMb;
        this.jobs = jobs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof StudioConfig)) return false;
        StudioConfig studioConfig = (StudioConfig) obj;
        if (this.maintenance != studioConfig.maintenance) return false;
        if (!a1.g_2.a(this.maintenanceText, studioConfig.maintenanceText)) return false;
        if (this.credits != studioConfig.credits) return false;
        // Double.compare treats NaN as equal to NaN and distinguishes 0.0 from -0.0, unlike ==.
        if (Double.compare(this.discount, studioConfig.discount) != 0) return false;
        if (!a1.g_2.a(this.resolutions, studioConfig.resolutions)) return false;
        if (this.keepDays != studioConfig.keepDays) return false;
        if (this.keepMax != studioConfig.keepMax) return false;
        if (this.uploadMaxMb != studioConfig.uploadMaxMb) return false;
        return a1.g_2.a(this.jobs, studioConfig.jobs);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order, multiplying the running value by 31 between
        // steps. maintenanceText, resolutions and jobs are dereferenced here, so a null in any of
        // them throws NullPointerException.
        return this.jobs.hashCode()
                + ((((((((this.resolutions.hashCode() + ((Double.hashCode(this.discount) + ((Integer.hashCode(this.credits) + (Boolean.hashCode(this.maintenance) * 31 + this.maintenanceText.hashCode()) * 31) * 31)) * 31)) * 31) + this.keepDays) * 31) + this.keepMax) * 31) + this.uploadMaxMb) * 31);
    }

    @Override
    public final String toString() {
        // The lists are printed using their own toString.
        return "StudioConfig(maintenance=" + this.maintenance + ", maintenanceText=" + this.maintenanceText + ", credits=" + this.credits + ", discount=" + this.discount + ", resolutions=" + this.resolutions + ", keepDays=" + this.keepDays + ", keepMax=" + this.keepMax + ", uploadMaxMb=" + this.uploadMaxMb + ", jobs=" + this.jobs + ")";
    }
}
