package app.compat;

/* Library copy, served by androidx.core.os.UserManagerCompat (isUserUnlocked):
import android.content.Context;
import android.os.UserManager;

public abstract class UserManagerCompat {
    /**
     * Asks the platform UserManager whether the current user is unlocked.
     * /
    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
*/
