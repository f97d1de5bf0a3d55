/*
 * Packs several one-argument callbacks into one Kotlin function object: the integer kind picks the
 * branch that invoke runs, and target and extra hold the two objects that branch needs. The
 * branches do four kinds of work. They rename a favourites folder through a coroutine, and they
 * reset and reload a grid when its sort key changes. They pass upload progress or a value to the
 * UI thread, and they record a chosen material type while showing its hint text. Every branch
 * returns Unit, so the result carries no data.
 */
package app.ui;

import android.widget.TextView;

import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateDetailActivity;

import app.binding.GridBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CallbackLambda extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 5 have a branch, and any other value reaches the
     * final return without acting.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public CallbackLambda(Object obj, int i, Object obj2) {
        // Declares arity 1 to the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                a1.g_2.e("v", str);
                FavFoldersActivity favFoldersActivity = (FavFoldersActivity) this.target;
                // The rename runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed; extra and the typed text go to FolderRenameTask in that
                // order.
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(favFoldersActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderRenameTask((String) this.extra, str, favFoldersActivity, null));
                return unit;
            case 1:
                int index = ((Number) obj).intValue();
                // The argument is a position in the list held in extra, and the first value of
                // that Pair is the sort key; for example, index 2 picks the first element of the
                // third pair.
                String str2 = (String) ((Pair) ((List) this.extra).get(index)).getFirst();
                GridActivity gridActivity = (GridActivity) this.target;
                // Nothing changes while a page is still loading or when the a1.g_2.a test on the
                // current and chosen keys holds.
                if (!a1.g_2.a(gridActivity.sort, str2) && !gridActivity.loadingMore) {
                    gridActivity.sort = str2;
                    gridActivity.updateSortLabel();
                    // Paging restarts from page 0 with hasMore set, so loadNextPage fetches the
                    // first page for the new key.
                    gridActivity.page = 0;
                    gridActivity.hasMore = true;
                    ArrayList arrayList = gridActivity.items;
                    // The size is read before clearing so the adapter learns how many rows
                    // vanished; for example, 40 items gives notifyItemRangeRemoved(0, 40).
                    int size = arrayList.size();
                    arrayList.clear();
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter = gridActivity.adapter;
                    if (adapter == null) {
                        a1.g_2.h("adapter");
                        throw null;
                    }
                    adapter.notifyItemRangeRemoved(0, size);
                    GridBinding binding = gridActivity.b;
                    if (binding == null) {
                        a1.g_2.h("b");
                        throw null;
                    }
                    // 8 hides the empty view, and 0 below shows the loading view while the first
                    // page loads.
                    binding.emptyView.setVisibility(8);
                    GridBinding binding2 = gridActivity.b;
                    if (binding2 == null) {
                        a1.g_2.h("b");
                        throw null;
                    }
                    binding2.loadingView.setVisibility(0);
                    gridActivity.loadNextPage();
                }
                return unit;
            case 2:
                int progress = ((Number) obj).intValue();
                MediaEntry mediaEntry = (MediaEntry) this.target;
                // Only a changed value updates the entry and posts StudioTask kind 5 to the UI
                // thread, so repeated equal reports cause no redraw.
                if (progress != mediaEntry.progress) {
                    mediaEntry.progress = progress;
                    StudioActivity studioActivity = (StudioActivity) this.extra;
                    studioActivity.runOnUiThread(new StudioTask(studioActivity, 5));
                }
                return unit;
            case 3:
                int value = ((Number) obj).intValue();
                TextView textView = (TextView) this.extra;
                // The TextView update is posted to the activity's UI thread, so the view is
                // touched there whatever thread calls this callback.
                UiRunnable uiRunnable = new UiRunnable(textView, value);
                ((TemplateDetailActivity) this.target).runOnUiThread(uiRunnable);
                return unit;
            case 4:
                String str3 = (String) obj;
                a1.g_2.e("v", str3);
                FormFields formFields = (FormFields) this.target;
                formFields.getClass();
                // The chosen type is stored first, then its long hint from TemplateViews.longHints
                // is shown; a type with no entry sets the text to empty.
                formFields.type = str3;
                String str4 = (String) TemplateViews.longHints.get(str3);
                ((TextView) this.extra).setText(str4 != null ? str4 : "");
                return unit;
            case 5:
                String str5 = (String) obj;
                a1.g_2.e("v", str5);
                ItemSpec spec = (ItemSpec) this.target;
                spec.getClass();
                // Same steps as kind 4, but the type is written to an ItemSpec.
                spec.type = str5;
                String str6 = (String) TemplateViews.longHints.get(str5);
                ((TextView) this.extra).setText(str6 != null ? str6 : "");
                return unit;
            /* Library copy, served by kotlinx.coroutines.android.HandlerContext (default: the cancel lambda of scheduleResumeAfterDelay / invokeOnTimeout):
            default:
                ((j1.c_2) this.target).f.removeCallbacks((Runnable) this.extra);
                return unit;
            */
        }
        return unit;
    }
}
