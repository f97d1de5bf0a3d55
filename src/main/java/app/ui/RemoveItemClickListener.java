/*
 * Handles taps on one search-history row. Action 0 deletes that row's text from the stored
 * history, saves the list back and redraws it. Any other action runs a search with the row's text.
 */
package app.ui;

import android.view.View;

import com.dy.app.SearchActivity;

import java.util.ArrayList;

import runtime.Checks;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;
    public final StatusText item;

    public RemoveItemClickListener(SearchActivity searchActivity, StatusText statusText, int i) {
        this.action = i;
        this.activity = searchActivity;
        this.item = statusText;
    }

    @Override
    public final void onClick(View view) {
        StatusText statusText = this.item;
        SearchActivity searchActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkParameterNotNull("this$0", searchActivity);
                Checks.checkParameterNotNull("$r", statusText);
                // History is reloaded from storage instead of using the list on screen.
                // ArrayList.remove then drops only the first entry equal to the text, and if none
                // matches the list is saved back unchanged.
                ArrayList historyList = searchActivity.loadHistory();
                historyList.remove(statusText.text);
                searchActivity.saveHistory(historyList);
                searchActivity.showHistory();
                break;
            default:
                Checks.checkParameterNotNull("this$0", searchActivity);
                Checks.checkParameterNotNull("$r", statusText);
                searchActivity.submitQuery(statusText.text);
                break;
        }
    }
}
