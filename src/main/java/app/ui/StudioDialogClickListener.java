/*
 * Click handler for StudioActivity dialogs, where kind picks the action: 0 opens MemberActivity in
 * credits mode, and any other value opens DraftsActivity. The clicked button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dy.app.DraftsActivity;
import com.dy.app.MemberActivity;
import com.dy.app.StudioActivity;

import runtime.Checks;

public final class StudioDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final StudioActivity activity;

    public StudioDialogClickListener(StudioActivity studioActivity, int kind) {
        this.kind = kind;
        this.activity = studioActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                StudioActivity studioActivity = this.activity;
                Checks.checkNotNullParameter("this$0", studioActivity);
                // MemberActivity receives the "mode" extra set to "credits"; the following check
                // only asserts that putExtra returned an Intent.
                Intent intent = new Intent(studioActivity, (Class<?>) MemberActivity.class).putExtra("mode", "credits");
                Checks.checkNotNullExpressionValue("putExtra(...)", intent);
                studioActivity.startActivity(intent);
                break;
            default:
                StudioActivity owner = this.activity;
                // This branch handles every kind except 0 and starts DraftsActivity with no
                // extras.
                owner.startActivity(new Intent(owner, (Class<?>) DraftsActivity.class));
                break;
        }
    }
}
