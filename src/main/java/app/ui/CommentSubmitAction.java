/*
 * Validates and submits a series review from a dialog. The trimmed text must be 15 to 200 code
 * points long and the star value in starBox must be 1 to 5; otherwise notice shows the rule with
 * the current count. A valid press sets the shared busy flag and disables the button, text box,
 * star row, each star view and the hint. It also stops the dialog from being cancelled and
 * launches a CommentSubmitTask in the activity's lifecycle scope, handing it the same refs and
 * views. The Ref boxes are shared with whoever built this action, so changes made to them are seen
 * at the next invoke.
 */
package app.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.SeriesActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CommentSubmitAction extends Lambda implements Function0 {
    public final EditText input;
    public final Ref.IntRef starBox;
    public final TextView notice;
    public final Ref.BooleanRef busyBox;
    public final Ref.ObjectRef btn;
    public final LinearLayout starRow;
    public final List starViews;
    public final TextView hint;
    public final Dialog dialog;
    public final SeriesActivity activity;
    public final JSONObject series;
    public final Ref.IntRef starRef;

    public CommentSubmitAction(EditText input,
                               Ref.IntRef starBox,
                               TextView notice,
                               Ref.BooleanRef busyBox,
                               Ref.ObjectRef btn,
                               LinearLayout starRow,
                               ArrayList starViews,
                               TextView hint,
                               Dialog dialog,
                               SeriesActivity activity,
                               JSONObject series,
                               Ref.IntRef starRef) {
        super(0);
        this.input = input;
        this.starBox = starBox;
        this.notice = notice;
        this.busyBox = busyBox;
        this.btn = btn;
        this.starRow = starRow;
        this.starViews = starViews;
        this.hint = hint;
        this.dialog = dialog;
        this.activity = activity;
        this.series = series;
        this.starRef = starRef;
    }

    @Override
    public final Object invoke() {
        EditText input = this.input;
        String text = StringsKt.trim(input.getText().toString()).toString();
        int stars = starBox.element;
        TextView notice = this.notice;
        if (1 <= stars && stars < 6) {
            // Length is counted in code points, not chars, so an emoji stored as a surrogate pair
            // counts once. For example, 14 letters plus one such emoji have length 16 but a count
            // of 15, and pass.
            int count = text.codePointCount(0, text.length());
            if (15 <= count && count < 201) {
                Ref.BooleanRef busy = busyBox;
                // A second press while busy is still true returns here without touching the UI, so
                // a double tap cannot launch a second task.
                if (busy.element) {
                    return Unit.INSTANCE;
                }
                busy.element = true;
                Object submit = btn.element;
                if (submit == null) {
                    a1.g_2.h("submit");
                    throw null;
                }
                ((TextView) submit).setEnabled(false);
                input.setEnabled(false);
                starRow.setEnabled(false);
                for (TextView view : (Iterable<TextView>) starViews) {
                    view.setEnabled(false);
                }
                hint.setEnabled(false);
                // Making the dialog non-cancelable keeps back or an outside touch from closing it
                // while the task runs.
                dialog.setCancelable(false);
                notice.setText("正在提交…");
                // requestSeq is read now and passed to the task, so the task gets the value that
                // was current at submit time.
                int serial = activity.requestSeq;
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CommentSubmitTask(series, starBox, text, starRef, serial, activity,
                        dialog, notice, busy, btn, input, (ArrayList) starViews, hint, null));
                return Unit.INSTANCE;
            }
        }
        // Every failed check ends here, and the count shown is for the trimmed text; 12 code
        // points gives "（现在 12 字）".
        notice.setText("请选择1–5分，并填写15–200字评价（现在 "
                + text.codePointCount(0, text.length()) + " 字）");
        return Unit.INSTANCE;
    }
}
