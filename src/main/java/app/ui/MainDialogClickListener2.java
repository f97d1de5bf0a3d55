/*
 * Handles a button press in a dialog that MainActivity shows for a notice payload. Mode 0 opens
 * the payload's "url" with a VIEW intent. Every other mode dismisses the notice through
 * MainActivity.dismissNotice with the same payload.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dy.app.MainActivity;

import org.json.JSONObject;

public final class MainDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final JSONObject payload;

    public MainDialogClickListener2(MainActivity mainActivity, JSONObject jSONObject, int n) {
        this.mode = n;
        this.activity = mainActivity;
        this.payload = jSONObject;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        JSONObject payload = this.payload;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                try {
                    // optString yields an empty string when "url" is missing. Any failure to start
                    // a viewer, such as no app handling the link, is caught and shown as a toast
                    // instead of escaping the click handler.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(payload.optString("url"))));
                } catch (Exception e) {
                    activity.showToast("\u6253\u4e0d\u5f00\u94fe\u63a5");
                }
                return;
            }
            case 1: {
                MainActivity.dismissNotice(activity, payload);
                return;
            }
            default: {
                MainActivity.dismissNotice(activity, payload);
                return;
            }
        }
    }
}
