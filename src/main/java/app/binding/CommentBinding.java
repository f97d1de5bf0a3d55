/*
 * Keeps the comment panel's views in final fields that are set once, so the feed screen and its
 * handlers reach them by name. loadingView is the same RecyclerView object as list, so showing or
 * hiding it under one name shows or hides the list.
 */
package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the comment panel that the feed screen includes: the dimmed root over the
 * feed, the panel with its header, the list and its empty text, the reply hint and the input row.
 * The feed screen looks the views up and passes them in; nothing here checks them.
 */
public final class CommentBinding {
    public final LinearLayout root;
    public final TextView closeText;
    public final TextView countText;
    public final EditText input;
    public final LinearLayout inputRow;
    public final RecyclerView list;
    public final TextView emptyView;
    public final LinearLayout panel;
    public final TextView replyHint;
    public final TextView submit;
    public final TextView titleText;
    public final TextView toggleText;

    // list again, under the name that WorkActionHandler shows it by while the first page loads.
    public final RecyclerView loadingView;

    /**
     * Takes twelve views in a fixed order, and many of them are TextViews, so two swapped
     * arguments still compile and bind the wrong view; nulls are stored as given.
     */
    public CommentBinding(LinearLayout root, TextView closeText, TextView countText, EditText input,
            LinearLayout inputRow, RecyclerView list, TextView emptyView, LinearLayout panel, TextView replyHint,
            TextView submit, TextView titleText, TextView toggleText) {
        this.root = root;
        this.closeText = closeText;
        this.countText = countText;
        this.input = input;
        this.inputRow = inputRow;
        this.list = list;
        this.emptyView = emptyView;
        this.panel = panel;
        this.replyHint = replyHint;
        this.submit = submit;
        this.titleText = titleText;
        this.toggleText = toggleText;
        // Taken from the list argument, so it can never differ from list.
        this.loadingView = list;
    }
}
