package app.ui;

/**
 * Work posted to a view's queue, so that it runs after the next layout, chosen by kind. Kind 3:
 * the comment sheet got the keyboard's room, and its list scrolls to the last row.
 */
public final class ViewPostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewPostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                CommentSection section = (CommentSection) this.target;
                int rows = section.rows.size();
                if (rows > 0) {
                    section.binding.list.scrollToPosition(rows - 1);
                }
                return;
            }
            default:
                return;
        }
    }
}
