/*
 * Handles the keyboard action key for two screens, chosen by kind. Kind 0 submits the
 * CommentSection's comment on action 4, and any other kind calls SearchActivity.submitQuery(null)
 * on action 3. It returns true only when the expected action arrives, which marks the event
 * consumed, so any other action still gets default handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dy.app.SearchActivity;

import a1.g_2;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object owner;

    public EditorActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int action, KeyEvent event) {
        boolean handled = false;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                CommentSection section = (CommentSection) owner;
                g_2.e("this$0", section);
                // IME action "send"
                if (action == 4) {
                    section.submitComment();
                    handled = true;
                }
                return handled;
            default:
                SearchActivity activity = (SearchActivity) owner;
                g_2.e("this$0", activity);
                // IME action "search"
                if (action == 3) {
                    activity.submitQuery(null);
                    handled = true;
                }
                return handled;
        }
    }
}
