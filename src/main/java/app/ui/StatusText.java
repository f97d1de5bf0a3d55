/*
 * Immutable holder for a status label: its text, a color resource id and an enabled flag.
 */
package app.ui;

public final class StatusText {
    public final boolean enabled;
    public final int colorRes;
    public final String text;

    public StatusText(boolean enabled, String text, int colorRes) {
        a1.g_2.e("text", text);
        this.enabled = enabled;
        this.text = text;
        this.colorRes = colorRes;
    }
}
