package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dy.app.LeaderboardActivity;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function4;
import kotlin.Unit;

/* Library copy, served by androidx.sqlite.db.framework.FrameworkSQLiteDatabase (imports of its cursor-factory lambda):
import sqldb.BindableQuery;
import sqlframework.QueryProgram;
*/

/**
 * Two unrelated four-argument functions share this class, chosen by kind. target must be a
 * LeaderboardActivity for kind 0 and a BindableQuery otherwise.
 */
public final class SelectionStyleFunction extends Lambda implements Function4 {
    public final int kind;

    public final Object target;

    public SelectionStyleFunction(int kind, Object target) {
        super(4);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 expects (TextView, Boolean selected, selected text color, background color).
     */
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        switch (this.kind) {
            case 0:
                TextView v = (TextView) first;
                boolean z = ((Boolean) second).booleanValue();
                int selectedColor = ((Number) third).intValue();
                int backgroundColor = ((Number) fourth).intValue();
                Checks.checkNotNullParameter("v", v);
                // Unselected items get a fixed grey, normal weight and no background. Selected
                // ones get the given color, bold text and a rounded fill.
                v.setTextColor(z ? selectedColor : -4933434);
                v.setTypeface(null, z ? 1 : 0);
                GradientDrawable bg = null;
                if (z) {
                    Context c = (LeaderboardActivity) this.target;
                    Checks.checkNotNullParameter("c", c);
                    GradientDrawable g = new GradientDrawable();
                    g.setColor(backgroundColor);
                    // The 9dp radius is truncated to whole pixels: at density 2.75 it is 24px.
                    g.setCornerRadius((int) (c.getResources().getDisplayMetrics().density * 9));
                    bg = g;
                }
                v.setBackground(bg);
                v.setSelected(z);
                return Unit.INSTANCE;
            /* Library copy, served by androidx.sqlite.db.framework.FrameworkSQLiteDatabase (default: the cursor-factory lambda of query(SupportSQLiteQuery)):
            default:
                // The other kind matches the SQLiteDatabase cursor-factory shape: (database,
                // driver, editTable, query).
                SQLiteDatabase database = (SQLiteDatabase) first;
                SQLiteCursorDriver driver = (SQLiteCursorDriver) second;
                String editTable = (String) third;
                SQLiteQuery query = (SQLiteQuery) fourth;
                Checks.checkNotNull(query);
                // Bind the query's arguments before the cursor is created
                QueryProgram program = new QueryProgram(query);
                ((BindableQuery) this.target).bindTo(program);
                return new SQLiteCursor(driver, editTable, query);
            */
        }
        return Unit.INSTANCE;
    }
}
