/*
 * Handles a dialog button for a template. Mode 0 opens TemplateDetailActivity with target as the
 * "tplId" extra. Every other mode treats target as a URI, opens it with a VIEW intent and shows a
 * toast if that fails.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dy.app.TemplateDetailActivity;

public final class TemplateDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity context;
    public final String target;

    public TemplateDialogClickListener2(BaseActivity context, String string, int n) {
        this.mode = n;
        this.context = context;
        this.target = string;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String string = this.target;
        Context context = this.context;
        switch (this.mode) {
            case 0: {
                a1.g_2.b(string);
                context.startActivity(new Intent(context, TemplateDetailActivity.class).putExtra("tplId", string));
                return;
            }
            default: {
                try {
                    // Both a parse problem and a failure to start a viewer are caught here. The
                    // toast's duration 0 is the short length.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                } catch (Exception e) {
                    Toast.makeText(context, "\u6253\u4e0d\u5f00\u4e0b\u8f7d\u9875", 0).show();
                }
                return;
            }
        }
    }
}
