/*
 * Dispatches clicks on the search screen's controls by an action code fixed at construction. The
 * codes close the screen, open the sort picker, open the member screen, submit the query, clear
 * the input, or pick one of four result kinds. Codes 5 to 7 and the default branch each call
 * selectKind with a different kind string, and code 5 passes the empty string. Views are reached
 * through the activity's searchBinding, which must be set before any click that uses it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.binding.SearchBinding;
import com.dy.app.MemberActivity;
import com.dy.app.SearchActivity;

import kotlin.collections.CollectionsKt;
import runtime.Checks;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity searchActivity, int i) {
        this.action = i;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity searchActivity = this.activity;
        switch (this.action) {
            case 0: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                searchActivity.finish();
                return;
            }
            case 1: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                SearchBinding searchBinding = searchActivity.searchBinding;
                // Reached only if the binding is missing, in which case the branch ends in a throw
                // instead of opening the popup.
                if (searchBinding == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                TextView sortMenu = searchBinding.sortMenu;
                Checks.checkExpressionNotNull("sortMenu", sortMenu);
                // the second entry is selected when sorting by newest
                StudioDialogs.showPickerPopup(sortMenu, CollectionsKt.listOf(new String[]{"综合", "最新"}), Checks.areEqual(searchActivity.sort, "new") ? 1 : 0,
                        new CallbackLambda2(4, searchActivity));
                return;
            }
            case 2: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                searchActivity.startActivity(new Intent(searchActivity, MemberActivity.class));
                return;
            }
            case 3: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                // Passes null rather than a query string, while history rows pass their own text
                // to the same method.
                searchActivity.submitQuery(null);
                return;
            }
            case 4: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                SearchBinding searchBinding = searchActivity.searchBinding;
                if (searchBinding == null) {
                    Checks.throwUninitialized("b");
                    throw null;
                }
                // Empties the input, then redraws the history list.
                searchBinding.searchInput.setText("");
                searchActivity.showHistory();
                return;
            }
            case 5: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                // The empty kind string is what this code sends; codes 6 and 7 and the default
                // send short, collection and drama.
                searchActivity.selectKind("");
                return;
            }
            case 6: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                searchActivity.selectKind("short");
                return;
            }
            case 7: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                searchActivity.selectKind("collection");
                return;
            }
            default: {
                Checks.checkParameterNotNull("this$0", searchActivity);
                searchActivity.selectKind("drama");
                return;
            }
        }
    }
}
