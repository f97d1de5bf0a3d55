package app.ui

import com.dy.app.MainActivity

/**
 * Without a guest session, send the user to sign-in instead of loading.
 */
suspend fun mainLoginCheck(activity: MainActivity) {
            val ok = ApiClient.instance.ensureGuestSession()
            if (ok) {
                MainActivity.loadFirst(activity)
            } else {
                activity.redirectToAuth()
            }
        }
