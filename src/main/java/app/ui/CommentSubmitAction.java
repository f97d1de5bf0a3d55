package app.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.SeriesActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Validates and submits a series comment. All dialog views are captured so they can be locked
 * while the request runs.
 */
public final class CommentSubmitAction extends a1.h_2 implements Z0.a_2 {
    public final EditText input;
    public final a1.k starBox;
    public final TextView notice;
    public final a1.j_2 busyBox;
    public final a1.l_2 btn;
    public final LinearLayout starRow;
    public final List starViews;
    public final TextView hint;
    public final Dialog dialog;
    public final SeriesActivity activity;
    public final JSONObject series;
    public final a1.k starRef;

    public CommentSubmitAction(EditText input,
                               a1.k starBox,
                               TextView notice,
                               a1.j_2 busyBox,
                               a1.l_2 btn,
                               LinearLayout starRow,
                               ArrayList starViews,
                               TextView hint,
                               Dialog dialog,
                               SeriesActivity activity,
                               JSONObject series,
                               a1.k starRef) {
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
    public final Object a() {
        EditText input = this.input;
        String text = h1.e_2.l0(input.getText().toString()).toString();
        int stars = starBox.d;
        TextView notice = this.notice;
        // Stars must be 1 to 5 and text 15 to 200 code points. An emoji counts as one, so 14
        // letters plus one emoji passes at 15.
        if (1 <= stars && stars < 6) {
            int count = text.codePointCount(0, text.length());
            if (15 <= count && count < 201) {
                a1.j_2 busy = busyBox;
                // A second tap while busy.d is set returns without touching any view, which blocks
                // double submission.
                if (busy.d) {
                    return N0.i_2.a;
                }
                busy.d = true;
                Object submit = btn.e;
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
                dialog.setCancelable(false);
                notice.setText("正在提交…");
                int serial = activity.requestSerial;
                androidx.lifecycle.o_2 scope = androidx.lifecycle.K_2.f(activity);
                i1.w_2.k(scope, null, new CommentSubmitTask(series, starBox, text, starRef, serial, activity,
                        dialog, notice, busy, btn, input, (ArrayList) starViews, hint, null), 3);
                return N0.i_2.a;
            }
        }
        // Any validation failure, including no rating, lands here and shows the current count,
        // e.g. "现在 12 字".
        notice.setText("请选择1–5分，并填写15–200字评价（现在 "
                + text.codePointCount(0, text.length()) + " 字）");
        return N0.i_2.a;
    }
}
