package com.dy.app

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.StudioDialogs
import kotlinx.coroutines.runBlocking

/**
 * The periodic notification check (unique work "dy_notify", every 15 minutes on a network),
 * scheduled by StudioDialogs.scheduleNotifyWork: it posts the system notifications for what is
 * new since the last check.
 */
class NotifyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): ListenableWorker.Result = runBlocking { runWork() }

    suspend fun runWork(): ListenableWorker.Result {
        try {
            StudioDialogs.checkNotifications(applicationContext, false)
        } catch (e: Exception) {
            // A failed check is simply made again at the next period.
        }
        return ListenableWorker.Result.success()
    }
}
