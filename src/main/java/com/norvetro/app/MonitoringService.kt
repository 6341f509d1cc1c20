/*
 * Runs alert monitoring as a foreground service. onCreate posts the ongoing notification, then
 * starts a worker thread that polls every 3 seconds until onDestroy sets stopped and interrupts
 * it. Each poll sorts new alerts into a Kind by the user's areas or by source. keep then applies
 * the type filter, stores the alert, notifies, and sounds or vibrates by that kind's settings. The
 * UI reads isRunning and drives the service through start and stop.
 */
package com.norvetro.app

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import androidx.core.content.ContextCompat
import com.norvetro.app.data.AlertHistory
import com.norvetro.app.data.OrefApi
import com.norvetro.app.data.TelegramScraper
import com.norvetro.app.model.Alert
import java.util.concurrent.ConcurrentHashMap

/**
 * Foreground service that polls the Home Front Command feed and, when telegram_enabled is on, the
 * Telegram channels; keeps the alerts that concern the user in the history, notifies them on their
 * level's channel, and sounds and vibrates them by the settings of their kind.
 */
class MonitoringService : Service() {

    /** The settings keys and channel of each kind of kept alert. */
    internal enum class Kind(
        val soundKey: String, val vibKey: String, val soundInQuietKey: String, val vibInQuietKey: String,
        val soundUriKey: String, val defaultSoundType: Int, val channel: String, val icon: Int
    ) {
        /**
         * Each Kind names its four on/off keys, a stored sound key, a fallback ringtone type, a
         * channel and an icon. Only REAL falls back to the alarm ringtone, and INFO and ESTIMATED
         * share the orange channel.
         */
        REAL("siren_enabled", "vib_real_enabled", "siren_in_quiet", "vib_in_quiet", "sound_real",
            RingtoneManager.TYPE_ALARM, NorvetroApp.CHANNEL_ALERT_RED, R.drawable.ic_alert_red),
        INFO("sound_info_enabled", "vib_info_enabled", "sound_info_in_quiet", "vib_info_in_quiet", "sound_info",
            RingtoneManager.TYPE_NOTIFICATION, NorvetroApp.CHANNEL_ALERT_ORANGE, R.drawable.ic_alert_orange),
        ESTIMATED("sound_estimated_enabled", "vib_estimated_enabled", "sound_estimated_in_quiet", "vib_estimated_in_quiet",
            "sound_estimated", RingtoneManager.TYPE_NOTIFICATION, NorvetroApp.CHANNEL_ALERT_ORANGE, R.drawable.ic_alert_orange),
        WATCH("sound_watch_enabled", "vib_watch_enabled", "sound_watch_in_quiet", "vib_watch_in_quiet", "sound_watch",
            RingtoneManager.TYPE_NOTIFICATION, NorvetroApp.CHANNEL_ALERT_YELLOW, R.drawable.ic_alert_yellow)
    }

    private lateinit var prefs: SharedPreferences
    private var player: MediaPlayer? = null
    /**
     * stopped is written on the main thread in onDestroy and read by the worker loop.
     */
    @Volatile private var stopped = false
    private var worker: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        prefs = getSharedPreferences("norvetro_prefs", MODE_PRIVATE)
        // The text is Hebrew unless app_language holds something other than he, and the language
        // is read only once, at creation.
        val ongoing = Notification.Builder(this, NorvetroApp.CHANNEL_SERVICE)
            .setSmallIcon(R.drawable.ic_shield)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(if (prefs.getString("app_language", "he") == "he") "מנטר התרעות" else "Monitoring alerts")
            .setOngoing(true)
            .build()
        // Android 10 and later take an explicit foreground service type, while older versions use
        // the two-argument form. The call comes first in onCreate because a service started
        // through startForegroundService must enter the foreground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) startForeground(ONGOING_ID, ongoing, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else startForeground(ONGOING_ID, ongoing)
        isRunning = true
        TelegramScraper.appContext = applicationContext
        worker = Thread {
            // This runs once, before the first poll, and only when Telegram is on when the service
            // starts.
            if (alertPref(prefs, "telegram_enabled")) TelegramScraper.markCurrentAsSeen()
            while (!stopped) {
                poll()
                // The interrupt from onDestroy cuts the sleep short, and the loop then sees
                // stopped and ends.
                try { Thread.sleep(POLL_INTERVAL_MS) } catch (_: InterruptedException) { }
            }
        }.apply { start() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        stopped = true
        isRunning = false
        worker?.interrupt()
        player?.release()
        super.onDestroy()
    }

    /** One poll of every feed; each alert id is handled once. */
    private fun poll() {
        for (alert in OrefApi.checkAlerts()) {
            // The id is recorded before the area check, so an alert outside both area sets is not
            // looked at again, even if the user later chooses its areas.
            if (!handledIds.add(alert.id)) continue
            val selected = prefs.getStringSet("selected_areas", emptySet()) ?: emptySet()
            val watched = prefs.getStringSet("info_areas", emptySet()) ?: emptySet()
            // Chosen areas win over watched ones: for an alert covering A and B, with A watched
            // and B chosen, the alert is kept as REAL. Watched alerts are copied with level 3, so
            // their cards turn purple, and alerts matching neither set are dropped.
            when {
                alert.areas.any { it in selected } -> keep(alert, Kind.REAL)
                alert.areas.any { it in watched } -> keep(alert.copy(alertLevel = 3), Kind.WATCH)
            }
        }
        if (alertPref(prefs, "telegram_enabled")) {
            for (alert in TelegramScraper.checkChannels()) {
                if (!handledIds.add(alert.id)) continue
                // Telegram alerts skip the area sets. An alert with any areas counts as ESTIMATED,
                // and one with none as INFO.
                keep(alert, if (alert.areas.isNotEmpty()) Kind.ESTIMATED else Kind.INFO)
            }
        }
    }

    private fun keep(alert: Alert, kind: Kind) {
        val filter = typeFilterKey(alert)
        // When an alert's type has a filter and that filter is off, the alert is dropped before
        // anything is stored. Types with no filter always pass.
        if (filter != null && !alertPref(prefs, filter)) return
        AlertHistory.add(prefs, alert)
        notify(alert, kind)
        // The silent and vibrate ringer modes both count as quiet and switch to the in-quiet keys.
        // For example, an INFO alert on a phone set to vibrate checks sound_info_in_quiet, which
        // is off by default, so it stays silent.
        val quiet = getSystemService(AudioManager::class.java).ringerMode != AudioManager.RINGER_MODE_NORMAL
        if (alertPref(prefs, if (quiet) kind.soundInQuietKey else kind.soundKey)) playSound(kind)
        if (alertPref(prefs, if (quiet) kind.vibInQuietKey else kind.vibKey)) vibrate(kind)
    }

    private fun notify(alert: Alert, kind: Kind) {
        val notification = Notification.Builder(this, kind.channel)
            .setSmallIcon(kind.icon)
            .setContentTitle(alert.title)
            .setContentText(alert.areas.joinToString(", ").ifEmpty { alert.description })
            .setAutoCancel(true)
            .build()
        getSystemService(NotificationManager::class.java).notify(alert.id.hashCode(), notification)
    }

    /** Plays the kind's chosen sound, or the system default of its type, as an alarm. */
    private fun playSound(kind: Kind) {
        // An empty stored string counts as no choice. If there is neither a choice nor a system
        // default, nothing plays.
        val chosen = prefs.getString(kind.soundUriKey, null)?.takeIf { it.isNotEmpty() }
        val uri = chosen?.let { Uri.parse(it) } ?: RingtoneManager.getDefaultUri(kind.defaultSoundType) ?: return
        try {
            // Any sound still playing is released first, so a new alert cuts off the previous one
            // and only one player is held.
            player?.release()
            player = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                )
                setDataSource(this@MonitoringService, uri)
                // prepare is synchronous and runs on the worker thread. A failure in setup or
                // start is logged, and the alert goes on without sound.
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.w(TAG, "Alert sound failed: ${e.message}")
        }
    }

    /** Vibrates with the vibration pattern of the kind's notification channel. */
    private fun vibrate(kind: Kind) {
        // With no channel, or no pattern on it, nothing vibrates. The -1 repeat index plays the
        // pattern once.
        val pattern = getSystemService(NotificationManager::class.java).getNotificationChannel(kind.channel)?.vibrationPattern ?: return
        getSystemService(Vibrator::class.java).vibrate(VibrationEffect.createWaveform(pattern, -1))
    }

    companion object {
        private const val TAG = "MonitoringService"
        private const val ONGOING_ID = 1
        private const val POLL_INTERVAL_MS = 3000L

        /** The alert ids handled in this process, kept across the service's restarts. */
        private val handledIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** Whether the service is running in this process. */
        @Volatile var isRunning = false
            private set

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, MonitoringService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, MonitoringService::class.java))
        }

        /**
         * The filter_* key of an alert's type, from the feed's category (1 rockets and missiles,
         * 6 hostile aircraft) or its title; null for a type no filter covers.
         */
        internal fun typeFilterKey(alert: Alert): String? = when {
            // The checks run in order (earthquake, then drones, then launches), so the first match
            // wins. A category 1 alert whose title holds one of the drone words maps to
            // filter_drones.
            alert.title.contains("רעידת אדמה") -> "filter_earthquake"
            alert.category == 6 || listOf("כטב", "כלי טיס").any { alert.title.contains(it) } -> "filter_drones"
            alert.category == 1 || listOf("רקטות", "טילים", "שיגור", "מטח").any { alert.title.contains(it) } -> "filter_launches"
            else -> null
        }
    }
}
