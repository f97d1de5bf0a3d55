/*
 * Marks where an "@" word sits in the prompt so it can be swapped for a reference. For example, in
 * "a @ca" with the cursor at the end, start is 2 and end is 5.
 */
package app.ui;

/**
 * The "@…" word being typed in the studio prompt: start is the index of the '@', end the cursor.
 * Inserting a material reference replaces that range.
 */
public final class MentionQuery {
    public final int start;
    public final int end;
    public final String text;

    public MentionQuery(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
