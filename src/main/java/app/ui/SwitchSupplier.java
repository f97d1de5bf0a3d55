package app.ui;

import com.dy.app.BaseActivity;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dy.app.MemberActivity;
import com.dy.app.StudioActivity;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dispatches on kind, and each kind expects a different source type. A mismatched source fails
 * with ClassCastException.
 */
public final class SwitchSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Object source;

    public SwitchSupplier(final int kind, final Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        final Object source = this.source;
        switch (kind) {
            case 0 -> {
                StudioDialogs.openStudio((BaseActivity) source);
                return unit;
            }
            case 1 -> {
                return a1.g_2.a(((MemberActivity) source).getIntent().getStringExtra("mode"), "credits");
            }
            case 2 -> {
                final StudioActivity activity = (StudioActivity) source;
                // Cleared before reloading, so the job list is drawn again with the new template.
                activity.cachedKey = "";
                activity.loadStudioData();
                return unit;
            }
            /* Library copy, served by androidx.lifecycle SavedStateHandleSupport (kind 3: savedStateHandlesVM lazy), androidx.room.SharedSQLiteStatement (kind 4: stmt lazy), androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper (kind 5: lazyDelegate), okhttp3.Handshake (kind 6: peerCertificates lambda) and kotlinx.coroutines.flow combine (default: arrayOfNulls lambda):
            case 3 -> {
                return androidx.lifecycle.K_2.g((androidx.lifecycle.T_2) source);
            }
            case 4 -> {
                return ((d0.o_2) source).d();
            }
            case 5 -> {
                final i0.f_2 params = (i0.f_2) source;
                final SQLiteOpenHelper helper;
                // Named databases may be placed in the no-backup directory.
                if (params.e != null && params.g) {
                    final Context context = params.d;
                    final File noBackupFilesDir = context.getNoBackupFilesDir();
                    // Resolves the name to an absolute path under the no-backup directory, which
                    // is excluded from automatic backup.
                    final String absolutePath = new File(noBackupFilesDir, params.e).getAbsolutePath();
                    helper = new i0.e_2(params.d, absolutePath, new C.f_2(17), params.f, params.h);
                } else {
                    helper = new i0.e_2(params.d, params.e, new C.f_2(17), params.f, params.h);
                }
                // Applied on the helper before it is returned, so it takes effect when the
                // database is first opened.
                helper.setWriteAheadLoggingEnabled(params.j);
                return helper;
            }
            case 6 -> {
                return (List) source;
            }
            default -> {
                // Returns an array the same length as the source, with every element still null.
                return new w0.c_2[((l1.e_2[]) source).length];
            }
            */
        }
        return unit;
    }
}
