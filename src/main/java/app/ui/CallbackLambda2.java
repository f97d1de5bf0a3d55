package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dy.app.ContestSubmitActivity;
import com.dy.app.DraftsActivity;
import com.dy.app.FavFoldersActivity;
import com.dy.app.SearchActivity;

import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

import app.binding.SearchBinding;

/**
 * One callback class serves several call sites. kind picks the branch and decides what target and
 * arg are cast to, so a mismatched pair fails with ClassCastException.
 */
public final class CallbackLambda2 extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public CallbackLambda2(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    /**
     * The no-argument form always runs branch 9 with a fixed target.
     */
    /* Library copy, served by kotlin.sequences.SequencesKt (generateSequence: the no-argument form of its lambda, kind 9):
    public CallbackLambda2() {
        super(1);
        this.kind = 9;
        this.target = f.f_2.e;
    }
    */

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                JSONObject json = (JSONObject) arg;
                a1.g_2.e("it", json);
                String pid = json.optString("pid");
                String status = json.optString("status");
                // target maps raw status values to display text. An unmapped status falls back to
                // the raw value: pid "12" with unmapped status "ok" gives "#12 ok".
                status = (String) ((Map) target).get(status);
                if (status == null) {
                    status = json.optString("status");
                }
                StringBuilder text = new StringBuilder("#");
                text.append(pid);
                text.append(" ");
                text.append(status);
                return text.toString();
            }

            case 1: {
                Number number = (Number) arg;
                int value = number.intValue();
                ContestSubmitActivity activity = (ContestSubmitActivity) target;
                // The activity is reached only through runOnUiThread, whichever thread invokes
                // this.
                activity.runOnUiThread(new UiRunnable(activity, value, 0));
                return unit;
            }

            case 2: {
                boolean first = (Boolean) arg;
                // Width 0 with weight 1 shares the row evenly, and -2 is WRAP_CONTENT height.
                // Every item except the first gets a 6 dp start margin.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                if (!first) {
                    params.setMarginStart(((DraftsActivity) target).dpToPx(6));
                }

                return params;
            }

            case 3: {
                String name = (String) arg;
                a1.g_2.e("name", name);
                FavFoldersActivity activity = (FavFoldersActivity) target;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderCreator(name, activity, null));
                return unit;
            }

            case 4: {
                // Mode 1 selects sort "new". Any other mode selects the empty sort.
                int mode = ((Number) arg).intValue();
                String sort = "";
                if (mode == 1) {
                    sort = "new";
                }

                SearchActivity activity = (SearchActivity) target;
                boolean changed = !sort.equals(activity.sort);
                // Nothing happens if the sort is unchanged or the query is empty. The stored sort
                // is updated only together with a new search.
                if (changed && activity.query.length() > 0) {
                    activity.sort = sort;
                    SearchBinding binding = activity.searchBinding;
                    if (binding != null) {
                        String label = a1.g_2.a(sort, "new") ? "\u6700\u65b0 \u25be" : "\u7efc\u5408 \u25be";
                        binding.sortLabel.setText(label);
                        activity.search(activity.query, true);
                        return unit;
                    }

                    a1.g_2.h("b");
                    throw null;
                } else {
                    return unit;
                }
            }

            case 5: {
                JSONObject episode = (JSONObject) arg;
                a1.g_2.e("ep", episode);
                SeriesPanel panel = (SeriesPanel) target;
                // pendingPid is cleared before the change is reported, so the listener invoked
                // next already sees it empty.
                panel.pendingPid = "";
                String pid = episode.optString("pid");
                a1.g_2.d("optString(...)", pid);
                panel.onEpisodeChange.invoke(pid);
                return unit;
            }

            case 6: {
                String value = (String) arg;
                a1.g_2.e("v", value);
                // Only the exact string "1" enables. Anything else, including "", disables.
                boolean enabled = value.equals("1");
                ((FormFields) target).enabled = enabled;
                return unit;
            }

            case 7: {
                String value = (String) arg;
                a1.g_2.e("v", value);
                // Same rule as above: only "1" locks.
                boolean locked = value.equals("1");
                ((ItemSpec) target).locked = locked;
                return unit;
            }

            /* Library copy, served by kotlin.collections.AbstractCollection (kind 8: toString element lambda), kotlin.sequences.SequencesKt (kind 9: generateSequence lambda), kotlin.text.StringsKt (kind 10: splitToSequence substring lambda), kotlinx.coroutines cancellation handlers (kinds 11, 12) and androidx.work JobListenableFuture (default: its completion handler):
            case 8: {
                Object text;
                // The identity check keeps a collection that contains itself from recursing while
                // being printed.
                if (arg == (O0.c_2) target) {
                    text = "(this Collection)";
                } else {
                    text = String.valueOf(arg);
                }

                return text;
            }

            case 9:
                a1.g_2.e("it", arg);
                return ((Z0.a_2) target).a();

            case 10: {
                e1.c_2 range = (e1.c_2) arg;
                a1.g_2.e("it", range);
                return h1.e_2.f0((CharSequence) target, range);
            }

            case 11: {
                Throwable cause = (Throwable) arg;
                ((i1.e_2) target).f(unit);
                return unit;
            }

            case 12: {
                Throwable cause = (Throwable) arg;
                ((q1.g_2) target).b();
                return unit;
            }

            default: {
                // A cancellation cancels future.d, and other errors are unwrapped one level to
                // their cause before being passed on. A null error means normal completion, and
                // then d must already be done or an IllegalArgumentException is thrown.
                Throwable error = (Throwable) arg;
                r0.l_2 future = (r0.l_2) target;
                if (error != null) {
                    if (error instanceof CancellationException) {
                        future.d.cancel(true);
                    } else {
                        C0.k delegate = future.d;
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            error = cause;
                        }

                        delegate.k(error);
                    }
                } else {
                    if (!future.d.isDone()) {
                        String message = "Failed requirement.".toString();
                        throw new IllegalArgumentException(message);
                    }
                }

                return unit;
            }
            */
        }
        return unit;
    }
}
