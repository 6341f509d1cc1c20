/*
 * Sets up app-wide state when the process starts. It registers four notification channels and
 * begins preparing the splash video player on a background thread. Channel IDs are kept as
 * companion constants so other code can post to them by name. The prepared player is handed over
 * through the companion's splashPlayer slot, which SplashActivity reads and clears. If preparation
 * fails or has not finished yet, the slot stays null and the splash screen prepares its own
 * player.
 */
package com.norvetro.app

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

class NorvetroApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Channels are registered first so that notifications posted later find their channel IDs
        // in place.
        createNotificationChannels()
        prewarmSplashVideo()
    }

    private fun prewarmSplashVideo() {
        // prepare() blocks until the video is ready, so it runs on a plain thread. On any
        // exception the slot is left null.
        Thread {
            try {
                val uri = Uri.parse("android.resource://$packageName/${R.raw.splash_video}")
                val mp = MediaPlayer()
                mp.setDataSource(applicationContext, uri)
                mp.prepare()
                mp.isLooping = false
                splashPlayer = mp
            } catch (e: Exception) {
                splashPlayer = null
            }
        }.start()
    }

    private fun createNotificationChannels() {
        val mgr = getSystemService(NotificationManager::class.java)

        // Red — Home Front Command alerts, bypasses Do Not Disturb
        mgr.createNotificationChannel(
            NotificationChannel(CHANNEL_ALERT_RED, "התראות פיקוד העורף", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "התראות רשמיות של פיקוד העורף - סירנה מיידית"
                enableVibration(true)
                // The pattern alternates off and on durations in milliseconds, starting with a 0
                // ms delay. Here that gives four 500 ms pulses separated by 200 ms pauses.
                vibrationPattern = longArrayOf(0, 500, 200, 500, 200, 500, 200, 500)
                setBypassDnd(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                // A null sound URI leaves the channel without a notification sound, while the
                // attributes still mark it as alarm usage.
                setSound(null, AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build())
            }
        )

        // Orange — launch reports from Telegram channels
        mgr.createNotificationChannel(
            NotificationChannel(CHANNEL_ALERT_ORANGE, "שיגורים מטלגרם", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "דיווחים על שיגורים ומטחים מערוצי טלגרם"
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 300, 100, 300, 100, 300)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
        )

        // Yellow — movements and preparations
        mgr.createNotificationChannel(
            NotificationChannel(CHANNEL_ALERT_YELLOW, "תזוזות והכנות", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "מידע על תזוזות והכנות"
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 200, 100, 200)
            }
        )

        // Background monitoring service (low importance, no badge)
        mgr.createNotificationChannel(
            NotificationChannel(CHANNEL_SERVICE, "שירות ניטור", NotificationManager.IMPORTANCE_LOW).apply {
                description = "וועליה פעילה ברקע ומנטרת התראות"
                setShowBadge(false)
            }
        )
    }

    companion object {
        const val CHANNEL_ALERT_RED = "norvetro_alert_red"
        const val CHANNEL_ALERT_ORANGE = "norvetro_alert_orange"
        const val CHANNEL_ALERT_YELLOW = "norvetro_alert_yellow"
        const val CHANNEL_SERVICE = "norvetro_service"

        /**
         * Written by the prewarm thread and read on the main thread by SplashActivity, so it is
         * volatile to make the write visible across threads.
         */
        @Volatile var splashPlayer: MediaPlayer? = null
    }
}
