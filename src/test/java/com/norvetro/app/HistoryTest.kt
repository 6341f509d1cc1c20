/*
 * Checks the history tab end to end. Three alerts are stored straight through AlertHistory.
 * MainActivity must then list the two recent ones newest first, hide the expired one, and open a
 * detail with its description, bulleted areas and a map WebView. The detail must share through a
 * chooser and close again. The qualifier makes the screen 1600dp tall.
 */
package com.norvetro.app

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norvetro.app.data.AlertHistory
import com.norvetro.app.model.Alert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class HistoryTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = app.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)

    /**
     * Collects every WebView in a view tree, depth first; the map's HTML is read from that view
     * through its shadow, not from Compose semantics.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun historyListsNewestFirstAndOpensAnAlertsDetails() {
        val now = System.currentTimeMillis()
        AlertHistory.add(prefs, Alert(id = "a", title = "ירי רקטות וטילים", description = "היכנסו למרחב המוגן",
            areas = listOf("נתיבות", "אופקים"), alertLevel = 1, source = "oref", timestamp = now - 60_000))
        // Although b is added after a, the list order comes from timestamps: b, 10 s old, is newer
        // than a, 60 s old.
        AlertHistory.add(prefs, Alert(id = "b", title = "חדירת כלי טיס עוין", description = "",
            areas = listOf("מטולה"), alertLevel = 3, source = "oref", timestamp = now - 10_000))
        // Eight days back is past the seven-day window, so add stores this alert but read drops
        // it.
        AlertHistory.add(prefs, Alert(id = "old", title = "התרעה ישנה", description = "",
            alertLevel = 1, source = "oref", timestamp = now - 8 * 24 * 3600_000L))
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNode(hasText("היסטוריה") and hasClickAction()).performClick()

        val newer = compose.onNodeWithText("חדירת כלי טיס עוין").fetchSemanticsNode().boundsInRoot.top
        val older = compose.onNodeWithText("ירי רקטות וטילים").fetchSemanticsNode().boundsInRoot.top
        assertTrue(newer < older)
        compose.onNodeWithText("התרעה ישנה").assertDoesNotExist()

        compose.onNodeWithText("ירי רקטות וטילים").performClick()
        // Two nodes with the title, the list row and the detail heading, show that the detail
        // opened.
        assertEquals(2, compose.onAllNodesWithText("ירי רקטות וטילים").fetchSemanticsNodes().size)
        compose.onNodeWithText("היכנסו למרחב המוגן").assertExists()
        compose.onNodeWithText("• אופקים").assertExists()
        // single fails unless exactly one WebView exists, and its last loaded data must name both
        // areas.
        val map = shadowOf(StartApp.rootViews().flatMap { webViews(it) }.single()).lastLoadDataWithBaseURL.data
        assertTrue(map.contains("נתיבות") && map.contains("אופקים"))

        compose.onNodeWithText("שתף", substring = true).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        // Unwraps the send intent that the chooser carries in EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ירי רקטות וטילים"))

        // The close control is found by its content description, which includes the alert's title.
        compose.onNodeWithContentDescription("סגור ירי רקטות וטילים").performClick()
        compose.onNodeWithText("• אופקים").assertDoesNotExist()
    }
}
