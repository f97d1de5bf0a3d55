/*
 * Routes a tap to one of four CommentSection actions, chosen by the kind fixed at construction, so
 * one listener class serves several buttons of the same section. Kind 0 hides the input, kind 1
 * submits the comment, kind 2 calls setReplyTarget with two empty strings, and any other value
 * runs the section's onPrompt callback.
 */
package app.ui;

import android.view.View;

import a1.g_2;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentSection owner;

    public ActionClickListener(CommentSection commentSection, int kind) {
        this.kind = kind;
        this.owner = commentSection;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CommentSection section = this.owner;
                g_2.e("this$0", section);
                section.hideInput();
                return;
            }
            case 1: {
                CommentSection section = this.owner;
                g_2.e("this$0", section);
                section.submitComment();
                return;
            }
            case 2: {
                CommentSection section = this.owner;
                g_2.e("this$0", section);
                section.setReplyTarget("", "");
                return;
            }
            // Every kind other than 0 to 2 lands here, so an unexpected kind runs the prompt
            // callback rather than failing.
            default: {
                CommentSection section = this.owner;
                g_2.e("this$0", section);
                section.onPrompt.invoke();
                return;
            }
        }
    }
}
