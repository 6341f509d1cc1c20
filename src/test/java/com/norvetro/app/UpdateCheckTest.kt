package com.norvetro.app

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDownloadManager

/** The system's download manager, answering for a download it has completed. */
@Implements(DownloadManager::class)
class CompletedDownloadManager : ShadowDownloadManager() {
    @Implementation
    fun getMimeTypeForDownloadedFile(id: Long): String = "application/vnd.android.package-archive"

    @Implementation
    fun getUriForDownloadedFile(id: Long): Uri = Uri.parse("content://downloads/all_downloads/$id")
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CompletedDownloadManager::class])
class UpdateCheckTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = app.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
    @get:Rule val servers = LocalServers()
    private val server = servers.server

    @Before
    fun pointAtServer() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun startWith(code: Int, body: String) {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        ActivityScenario.launch(MainActivity::class.java)
        server.takeRequest()
    }

    private fun version(code: Int, force: Boolean = false) =
        """{"version_code":$code,"version_name":"2.0","apk_url":"${server.url("/norvetro-2.0.apk")}","release_notes":"תיקוני באגים","force_update":$force}"""

    private fun waitForDialog() = compose.waitUntil(5_000) { compose.onAllNodes(hasText("תיקוני באגים")).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newerVersionOffersTheUpdateDownloadsItAndOpensTheInstaller() {
        startWith(200, version(2))
        waitForDialog()
        compose.onNodeWithText("גרסה חדשה 2.0").assertExists()
        compose.onNodeWithText("אחר כך").assertExists()
        compose.onNodeWithText("עדכן עכשיו").performClick()
        compose.onNodeWithText("מוריד...").assertExists()

        val id = prefs.getLong("pending_download_id", -1L)
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id)
        assertEquals(server.url("/norvetro-2.0.apk").toString(), shadowOf(request).uri.toString())

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("content://downloads/all_downloads/$id", installer.data.toString())
    }

    @Test
    fun forcedUpdateHasNoLater() {
        startWith(200, version(2, force = true))
        waitForDialog()
        compose.onNodeWithText("אחר כך").assertDoesNotExist()
    }

    @Test
    fun sameVersionShowsNoDialog() {
        startWith(200, version(1))
        compose.waitForIdle()
        compose.onNodeWithText("עדכן עכשיו").assertDoesNotExist()
    }

    @Test
    fun serverErrorShowsNoDialog() {
        startWith(500, version(2))
        compose.waitForIdle()
        compose.onNodeWithText("עדכן עכשיו").assertDoesNotExist()
    }
}
