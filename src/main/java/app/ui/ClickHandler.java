/*
 * Handles two unrelated taps, chosen by kind, using loosely typed fields whose meaning depends on
 * that kind. Kind 0 treats holder as a reference cell holding a dialog and dismisses the dialog if
 * one is set. It then opens PlaybackActivity from the MainActivity host, with source "top", the
 * query as the feed query and extra as the feed pid. Any other kind treats holder as a list of
 * chip views, host as a one-argument callback and extra as the tapped chip. It marks only that
 * chip selected and passes the query to the callback.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dy.app.MainActivity;
import com.dy.app.PlaybackActivity;

import java.io.Serializable;
import java.util.List;

import a1.g_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object host;
    public final String query;
    public final Object extra;

    public ClickHandler(Serializable holder, Object host, String query, Object extra, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.host = host;
        this.query = query;
        this.extra = extra;
    }

    @Override
    public final void onClick(View it) {
        Object extra = this.extra;
        String query = this.query;
        Object host = this.host;
        Object holder = this.holder;
        switch (this.kind) {
            case 0:
                // The cell may still be empty when the tap arrives, so a null element is skipped
                // rather than dismissed.
                SizedDialog sizedDialog = (SizedDialog) ((Ref.ObjectRef) holder).element;
                if (sizedDialog != null) {
                    sizedDialog.dismiss();
                }
                MainActivity mainActivity = (MainActivity) host;
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) PlaybackActivity.class).putExtra("feedSrc", "top").putExtra("feedQ", query).putExtra("feedPid", (String) extra));
                return;
            default:
                // These casts are unchecked, so constructor arguments that do not match the chosen
                // kind fail here with ClassCastException.
                List<TextView> chips = (List<TextView>) holder;
                Function1 onPick = (Function1) host;
                TextView textView = (TextView) extra;
                g_2.e("$chips", chips);
                g_2.e("$onPick", onPick);
                g_2.e("$v", query);
                g_2.e("$this_apply", textView);
                // Only the tapped chip stays selected
                for (TextView chip : chips) {
                    chip.setSelected(chip == textView);
                }
                // The callback receives the chip's query string, not its position in the list.
                onPick.invoke(query);
                return;
        }
    }
}
