/*
 * Plain mutable holder for one form field's label, type, value and state flags.
 */
package app.ui;

public final class FormFields {
    public boolean enabled;
    public boolean flag;
    public String label;
    public String type;
    public String value;
    public boolean uploading;
}
