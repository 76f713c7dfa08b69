/*
 * Posts a notification asking for the draw-over-other-apps permission. startActionDrawOver queues
 * work tagged ACTION_DRAW_OVER, and onHandleWork checks the permission through PermissionUtil on
 * the worker thread. Only when the permission is missing does it build a notification whose tap
 * opens the overlay settings; other actions post nothing.
 */
package com.obrevia.assistant.serviceKT

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.obrevia.assistant.R
import com.obrevia.assistant.utils.PermissionUtil

/**
 * Asks for the overlay ("draw over other apps") permission that the floating assistant button
 * needs: while it is missing, posts a notification that opens this app's overlay settings.
 */
class AccessibilityCheckJobService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (ACTION_DRAW_OVER == intent.action && !PermissionUtil.checkDrawOverOtherApps(this)) {
            notifyDrawOver()
        }
    }

    private fun notifyDrawOver() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; creating the same channel id again does not add a
        // second one, so this can run on every notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    getString(R.string.draw_over_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val settings = PermissionUtil.drawOverOtherAppsIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated
        // notices.
        val contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, settings,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.draw_over_title))
                .setContentText(getString(R.string.draw_over_text))
                .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.draw_over_text)))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
        // The fixed id replaces an earlier notice instead of stacking another.
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val ACTION_DRAW_OVER = "draw_over"
        /**
         * Identifies this work to JobIntentService; every enqueue for this class has to use the
         * same id.
         */
        const val JOB_ID = 51
        const val NOTIFICATION_ID = 1103
        const val CHANNEL_ID = "assistant"

        fun startActionDrawOver(context: Context) {
            val intent = Intent(context, AccessibilityCheckJobService::class.java).setAction(ACTION_DRAW_OVER)
            JobIntentService.enqueueWork(context, AccessibilityCheckJobService::class.java, JOB_ID, intent)
        }
    }
}
