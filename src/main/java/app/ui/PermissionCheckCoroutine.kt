package app.ui

import com.dy.app.MainActivity
import com.dy.app.NotifyWorker

/** 让 NotifyWorker 检查一次通知，出错时忽略 */
suspend fun checkPermissions(activity: MainActivity) { try { NotifyWorker.checkNotifications(activity, true) } catch (e: Exception) {} }
