package notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ui.SystemApiCompat
import com.dy.app.MainActivity

/**
 * The system notifications of the social kinds: a followed author's new post ("post") and a
 * comment or reply on one's work ("comment"). A tap opens the post through MainActivity's deep
 * link handling.
 */
object SocialNotifier {
    @JvmStatic
    fun show(context: Context, kind: String, title: String, text: String, pid: String, count: Int) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = SystemApiCompat.createSocialChannel()
            SystemApiCompat.setSocialChannelDescription(channel)
            SystemApiCompat.enableLights(channel)
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        val intent = Intent(context, MainActivity::class.java)
            .setData(Uri.parse("dyapp://post/$pid"))
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // One notification per kind: a newer one of the same kind replaces the last.
        val id = if (kind == "post") 1001 else 1002
        val pending = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, "dy_social")
            .setSmallIcon(2131230935)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setNumber(count)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (_: SecurityException) {
        }
    }
}
