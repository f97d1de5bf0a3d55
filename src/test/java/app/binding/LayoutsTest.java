package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemRecommendEndBinding;

import com.dy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts inflate under the numeric ids that the screens name, and every view that a screen
 * looks up is there with the type it casts to, so the bindings can be built as the screens build
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), 2131820867);

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        assertNotNull("view " + Integer.toHexString(id), view);
        assertTrue("view " + Integer.toHexString(id) + " is a " + view.getClass(), type.isInstance(view));
        return (T) view;
    }

    @Test
    public void pinnedIdsKeepTheirValues() {
        assertEquals(0x7f0d0020, R.layout.activity_main);
        assertEquals(0x7f110143, R.style.AppTheme);
        assertEquals(0x7f1100eb, R.style.ChipLabel);
        assertEquals(0x7f0a01a2, R.id.pager);
        assertEquals(0x7f0800e1, R.drawable.ic_rotate_lock);
        assertEquals(0x7f060022, R.color.bg);
    }

    @Test
    public void signInScreen() {
        View v = inflate(2131558429);
        AuthBinding b = new AuthBinding((ScrollView) v, find(v, 2131361892, EditText.class),
                find(v, 2131361893, TextView.class), find(v, 2131361954, EditText.class),
                find(v, 2131361955, LinearLayout.class), find(v, 2131362009, EditText.class),
                find(v, 2131362015, TextView.class), find(v, 2131362138, TextView.class),
                find(v, 2131362139, TextView.class), find(v, 2131362215, EditText.class),
                find(v, 2131362242, TextView.class), find(v, 2131362276, TextView.class),
                find(v, 2131362296, TextView.class), find(v, 2131362329, TextView.class),
                find(v, 2131362338, TextView.class), find(v, 2131362342, TextView.class));
        assertSame(b.passwordInput, b.password);
        assertSame(b.bindInput, b.bindCode);
        assertSame(b.errorText, b.hint);
        assertEquals(View.GONE, b.codeRow.getVisibility());
    }

    @Test
    public void memberScreen() {
        View v = inflate(2131558433);
        MemberBinding b = new MemberBinding((LinearLayout) v, find(v, 2131361885, TextView.class),
                find(v, 2131361907, TextView.class), find(v, 2131361908, TextView.class),
                find(v, 2131361921, EditText.class), find(v, 2131362179, TextView.class),
                find(v, 2131362219, LinearLayout.class), find(v, 2131362220, TextView.class),
                find(v, 2131362221, TextView.class), find(v, 2131362222, TextView.class),
                find(v, 2131362224, TextView.class), find(v, 2131362226, LinearLayout.class),
                find(v, 2131362244, TextView.class), find(v, 2131362324, TextView.class),
                find(v, 2131362398, TextView.class));
        assertSame(b.buyCardButton, b.payButton);
        assertSame(b.cardInput, b.codeInput);
    }

    @Test
    public void searchScreen() {
        View v = inflate(2131558434);
        find(v, 2131362345, LinearLayout.class);
        SearchBinding b = new SearchBinding((LinearLayout) v, find(v, 2131361885, ImageView.class),
                find(v, 2131361886, LinearLayout.class), find(v, 2131361935, ImageView.class),
                find(v, 2131362010, TextView.class), find(v, 2131362011, LinearLayout.class),
                find(v, 2131362012, TextView.class), find(v, 2131362092, TextView.class),
                find(v, 2131362120, EditText.class), find(v, 2131362140, RecyclerView.class),
                find(v, 2131362298, LinearLayout.class), find(v, 2131362299, TextView.class),
                find(v, 2131362333, TextView.class), find(v, 2131362334, TextView.class),
                find(v, 2131362335, TextView.class), find(v, 2131362343, TextView.class),
                find(v, 2131362346, HorizontalScrollView.class));
        assertSame(b.resultBarText, b.sortMenu);
        assertSame(b.header, b.searchBar);
    }

    @Test
    public void feedRows() {
        View folder = inflate(2131558451);
        AdapterRow row = new AdapterRow((LinearLayout) folder, find(folder, 2131362068, TextView.class),
                find(folder, 2131362069, ImageView.class), find(folder, 2131362070, ImageView.class),
                find(folder, 2131362071, ImageView.class), find(folder, 2131362072, TextView.class),
                find(folder, 2131362073, TextView.class), (LinearLayout) folder);
        assertSame(row.root, row.itemView);

        View cell = inflate(2131558452);
        GridItemBinding grid = new GridItemBinding((ConstraintLayout) cell, find(cell, 2131361967, ImageView.class),
                find(cell, 2131362077, TextView.class), find(cell, 2131362347, TextView.class));
        assertSame(cell, grid.root);

        View end = inflate(R.layout.item_recommend_end);
        ItemRecommendEndBinding last = ItemRecommendEndBinding.bind(end);
        assertSame(end, last.getRoot());
        assertNotNull(last.unlockButton);
    }

    @Test
    public void feedScreenCommentPanelAndNavBar() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_comments, null, false);
        find(v, 2131361942, LinearLayout.class);
        CommentBinding c = new CommentBinding((LinearLayout) v, find(v, 2131361940, TextView.class),
                find(v, 2131361941, TextView.class), find(v, 2131361943, EditText.class),
                find(v, 2131361944, LinearLayout.class), find(v, 2131361945, RecyclerView.class),
                find(v, 2131361946, TextView.class), find(v, 2131361947, LinearLayout.class),
                find(v, 2131361948, TextView.class), find(v, 2131361949, TextView.class),
                find(v, 2131361951, TextView.class), find(v, 2131361952, TextView.class));
        assertSame(c.list, c.loadingView);

        View nav = LayoutInflater.from(context).inflate(R.layout.view_bottom_nav, null, false);
        for (int id = 2131362182; id <= 2131362190; id++) {
            View tab = nav.findViewById(id);
            assertNotNull(Integer.toHexString(id), tab);
        }
        LinearLayout home = find(nav, 2131362182, LinearLayout.class);
        home.setSelected(true);
        assertTrue(find(nav, 2131362183, ImageView.class).isSelected());
    }
}
