/*
 * One comment-list row: a comment, its parent, and the kind code FeedAdapter switches its layout
 * on.
 */
package app.ui;

public final class CommentRow {
    public final CommentItem parentComment;
    public final CommentItem reply;
    public final int kind;

    public CommentRow(CommentItem reply, CommentItem parentComment, int kind) {
        this.reply = reply;
        this.parentComment = parentComment;
        this.kind = kind;
    }
}
