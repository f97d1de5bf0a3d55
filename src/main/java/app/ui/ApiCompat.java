/*
 * Static wrappers that each make one platform call: putting window layout parameters in
 * short-edges cutout mode, making or building PrecomputedText parameter builders, and setting a
 * required network or the important-while-foreground flag on a JobInfo builder.
 */
package app.ui;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class ApiCompat {
    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        // The platform value 1 is the short-edges mode, which lets the window extend into a cutout
        // on the short screen edges.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static PrecomputedText.Params.Builder newTextParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildTextParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }
}
