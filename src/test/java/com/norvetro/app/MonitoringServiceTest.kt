/*
 * Runs the real MonitoringService in Robolectric against a MockWebServer that answers for the
 * alert feed, a Telegram channel page and a filter API. Each test checks what an alert becomes: a
 * history entry, a notification on a level channel, a sound and a vibration pattern. The
 * dispatcher serves the volatile fields feed, posts and filterAnswer, which tests change while the
 * service polls from another thread. It also records every path so tests can count polls. waitFor
 * loops the main looper and sleeps until a condition holds or 15 seconds pass.
 */
package com.norvetro.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norvetro.app.data.AlertHistory
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MonitoringServiceTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = app.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
    /**
     * This is a getter, so each use reads the current notifications; the service's own foreground
     * notification is filtered out, so counts cover alerts only.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId != NorvetroApp.CHANNEL_SERVICE }
    /**
     * LocalServers sets norvetro.server before each test and clears it after, so serverUrl sends
     * the service's requests to this server.
     */
    @get:Rule val servers = LocalServers()
    private val server = servers.server
    /**
     * These are copy-on-write lists because the dispatcher and player callbacks may append from
     * other threads while the test thread reads.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
    /**
     * A fresh channel name per instance, from nanoTime, keeps the page path unique to this test.
     */
    private val channel = "chan${System.nanoTime()}"
    @Volatile private var feed = ""
    private val posts = CopyOnWriteArrayList<String>()
    @Volatile private var filterAnswer = ""
    private var service: ServiceController<MonitoringService>? = null

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request.path!!)
                return when (request.path) {
                    "/WarningMessages/alert/alerts.json" -> MockResponse().setBody(feed)
                    "/s/$channel" -> MockResponse().setBody(posts.mapIndexed { i, text ->
                        """<div data-post="$channel/$i"><div class="tgme_widget_message_text">$text</div></div>"""
                    }.joinToString(""))
                    "/api/grok_filter.php" -> MockResponse().setBody(filterAnswer)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // One selected area for real alerts and one info area; commit stores them before the
        // service is built.
        prefs.edit().putStringSet("selected_areas", setOf("נתיבות")).putStringSet("info_areas", setOf("מטולה"))
            .putStringSet("telegram_channels", setOf(channel)).commit()
        // Every media source reports a length of 1000 ms with no preparation delay, so players
        // start without per-file setup.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    private fun startService() {
        service = Robolectric.buildService(MonitoringService::class.java).create()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // The assert fails only after the deadline, turning a hang into a named timeout.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            // Runs queued main-thread work before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Waits for the alert, then for the next poll, so its sound and vibration are done. */
    private fun waitForHandled(what: String, condition: () -> Boolean) {
        waitFor(what, condition)
        val polls = feedPolls()
        waitFor("the next poll") { feedPolls() > polls }
    }

    /**
     * Only feed requests count as polls; channel page and filter API requests are excluded.
     */
    private fun feedPolls() = requests.count { it.startsWith("/WarningMessages") }

    /**
     * Builds one feed entry; cat is sent as a string and is 1 unless given.
     */
    private fun oref(id: String, area: String, cat: Int = 1, title: String = "ירי רקטות וטילים") =
        """{"id":"$id","cat":"$cat","title":"$title","data":["$area"],"desc":""}"""

    /**
     * Only players currently started count as playing; prepared, paused or ended ones do not.
     */
    private fun playing() = players.filter { it.state == ShadowMediaPlayer.State.STARTED }

    /**
     * Gives the last pattern handed to the vibrator, or null if none was given since the last
     * reset.
     */
    private fun vibration(): LongArray? = shadowOf(app.getSystemService(Vibrator::class.java)).pattern

    @Test
    fun feedAlertInASelectedAreaIsKeptNotifiedSoundedAndShownOnHomeOnce() {
        // The stored sound URI must be the exact source the player starts on.
        prefs.edit().putString("sound_real", "content://media/internal/audio/media/5").commit()
        ActivityScenario.launch(MainActivity::class.java)
        feed = oref("100", "נתיבות")
        startService()
        // The service must go foreground on the service channel as soon as it is created.
        assertEquals(NorvetroApp.CHANNEL_SERVICE, shadowOf(service!!.get()).lastForegroundNotification.channelId)
        waitForHandled("the alert") { AlertHistory.read(prefs).isNotEmpty() }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("ירי רקטות וטילים")).fetchSemanticsNodes().isNotEmpty() }

        val stored = AlertHistory.read(prefs).single()
        assertEquals(1, stored.alertLevel)
        val shown = notifications.single()
        assertEquals(NorvetroApp.CHANNEL_ALERT_RED, shown.channelId)
        assertEquals(R.drawable.ic_alert_red, shown.smallIcon.resId)
        assertEquals("נתיבות", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(DataSource.toDataSource(app, Uri.parse("content://media/internal/audio/media/5")), playing().single().dataSource)
        // The red-channel pattern is four 500 ms pulses with 200 ms gaps, starting with no delay.
        assertArrayEquals(longArrayOf(0, 500, 200, 500, 200, 500, 200, 500), vibration())

        val polls = feedPolls()
        // Waits at least two more polls with the same alert still in the feed; the id must not be
        // stored or notified again.
        waitFor("another poll") { feedPolls() > polls + 1 }
        assertEquals(1, AlertHistory.read(prefs).size)
        assertEquals(1, notifications.size)
        compose.onNode(hasText("היסטוריה") and hasClickAction()).performClick()
        compose.onNodeWithText("נתיבות").assertExists()
    }

    @Test
    fun serviceCreatedAgainWithTheAlertStillInTheFeedKeepsItOnce() {
        feed = oref("500", "נתיבות")
        startService()
        waitForHandled("the alert") { AlertHistory.read(prefs).isNotEmpty() }
        // A new service instance sees the same alert in the feed; history and notifications must
        // still hold it once.
        service!!.destroy()
        val polls = feedPolls()
        startService()
        waitFor("two polls of the new service") { feedPolls() >= polls + 2 }
        assertEquals(1, AlertHistory.read(prefs).size)
        assertEquals(1, notifications.size)
    }

    @Test
    fun alertsOutsideEveryAreaOrOfASwitchedOffTypeAreDropped() {
        prefs.edit().putBoolean("filter_drones", false).commit()
        // The first alert's area is in neither selected_areas nor info_areas. The second is in a
        // selected area but is of the type that filter_drones switched off. Both must be dropped.
        feed = "[" + oref("1", "אילת") + "," + oref("2", "נתיבות", cat = 6, title = "חדירת כלי טיס עוין") + "]"
        startService()
        waitFor("two polls") { feedPolls() >= 2 }
        assertTrue(AlertHistory.read(prefs).isEmpty())
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun infoAreaAlertIsAWatchAlertOnTheYellowChannel() {
        feed = oref("200", "מטולה")
        startService()
        waitForHandled("the alert") { AlertHistory.read(prefs).isNotEmpty() }
        // An alert only in an info area is stored at level 3 and uses the yellow channel with a
        // two-pulse pattern of 200 ms.
        assertEquals(3, AlertHistory.read(prefs).single().alertLevel)
        assertEquals(NorvetroApp.CHANNEL_ALERT_YELLOW, notifications.single().channelId)
        assertArrayEquals(longArrayOf(0, 200, 100, 200), vibration())
        assertTrue(playing().isNotEmpty())
    }

    @Test
    fun silentRingerUsesTheInQuietKeys() {
        // A silent ringer makes the in-quiet keys decide. siren_in_quiet false means no sound, and
        // vib_in_quiet true still gives the real pattern although vib_real_enabled is false.
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
        prefs.edit().putBoolean("siren_in_quiet", false).putBoolean("vib_in_quiet", true).putBoolean("vib_real_enabled", false).commit()
        feed = oref("300", "נתיבות")
        startService()
        waitForHandled("the alert") { notifications.isNotEmpty() }
        assertTrue(playing().isEmpty())
        assertArrayEquals(longArrayOf(0, 500, 200, 500, 200, 500, 200, 500), vibration())
    }

    @Test
    fun telegramAlertIsEstimatedWithAnAreaAndInfoWithout() {
        prefs.edit().putBoolean("telegram_enabled", true).putBoolean("sound_estimated_enabled", false)
            .putBoolean("vib_info_enabled", false).commit()
        startService()
        // The post is added only after two page fetches, so it arrives as new content in a later
        // poll.
        waitFor("warm-up and a poll") { requests.count { it == "/s/$channel" } >= 2 }
        // With a known target_area the post becomes an estimated alert, stored with one area and
        // shown on the orange channel.
        filterAnswer = """{"relevant":true,"type":"launch","source":"gaza","target_area":"south"}"""
        posts.add("שיגורים מעזה לכיוון הדרום")
        waitForHandled("the estimated alert") { notifications.isNotEmpty() }
        assertEquals(listOf("דרום"), AlertHistory.read(prefs).single().areas)
        assertEquals(NorvetroApp.CHANNEL_ALERT_ORANGE, notifications.single().channelId)
        assertTrue(playing().isEmpty())
        // sound_estimated_enabled is false, so nothing plays, but the vibration is three 300 ms
        // pulses.
        assertArrayEquals(longArrayOf(0, 300, 100, 300, 100, 300), vibration())

        // Clears the recorded pattern so the null check below sees only the second alert.
        ShadowVibrator.reset()
        filterAnswer = """{"relevant":true,"type":"launch","source":"iran","target_area":"unknown"}"""
        posts.add("שיגורים מאיראן")
        waitForHandled("the info alert") { notifications.size == 2 }
        // With target_area unknown, the newest stored alert is level 2. vib_info_enabled false
        // gives no vibration, while sound still plays.
        assertEquals(2, AlertHistory.read(prefs).first().alertLevel)
        assertTrue(playing().isNotEmpty())
        assertEquals(null, vibration())
    }

    @Test
    fun telegramOffCallsNoTelegramPage() {
        feed = oref("400", "נתיבות")
        startService()
        waitFor("two polls") { feedPolls() >= 2 }
        // With telegram_enabled unset, no request may go to a channel page or the filter API.
        assertFalse(requests.any { it.startsWith("/s/") || it.startsWith("/api/") })
    }

    @Test
    fun homeButtonStartsAndStopsTheService() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("הפעל ניטור").performClick()
        // nextStartedService and nextStoppedService each pop one recorded intent.
        assertEquals(MonitoringService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        compose.onNodeWithText("הניטור פעיל").assertExists()
        compose.onNodeWithText("עצור ניטור").performClick()
        assertEquals(MonitoringService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        compose.onNodeWithText("הניטור כבוי").assertExists()
    }
}
