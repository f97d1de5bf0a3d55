/*
 * Holds one material's settings: a type string, a value text and a locked flag.
 */
package app.ui;

public final class ItemSpec {
    public boolean locked;
    public String type;
    public String value;
}
