/*
 * Walks OnboardingActivity by tapping visible labels and checks which preference keys each step
 * writes. walkToRealAlerts taps through the first two screens. chooseArea opens the area picker,
 * types a query and taps one result. The tests cover a full walk with an area, continuing without
 * one, the warning before sound goes off, enabling estimated alerts, and putting them off.
 */
package com.norvetro.app

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class OnboardingTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = app.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)

    /**
     * Fails if the text matches no node or more than one.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun walkToRealAlerts() {
        ActivityScenario.launch(OnboardingActivity::class.java)
        click("קראתי ואישרתי")
        click("בואו נתחיל")
    }

    private fun chooseArea(query: String, area: String) {
        click("בחר אזורים")
        // The only node that accepts text input is the picker's search field.
        compose.onNode(hasSetTextAction()).performTextInput(query)
        click(area)
    }

    @Test
    fun wholeWalkWithAnAreaStoresTheRealAlertKeysAndLandsOnMain() {
        walkToRealAlerts()
        chooseArea("אשקלון", "אשקלון - צפון")
        click("המשך")
        // Puts off the estimated-alert step, so no keys of that step are written in this walk.
        click("אחר כך")
        click("המשך")
        click("הפעל ניטור")
        assertEquals(setOf("אשקלון - צפון"), prefs.getStringSet("selected_areas", null))
        assertTrue(prefs.getBoolean("siren_enabled", false) && prefs.getBoolean("vib_real_enabled", false))
        assertTrue(prefs.getBoolean("siren_in_quiet", false) && prefs.getBoolean("vib_in_quiet", false))
        assertTrue(prefs.getBoolean("onboarding_done", false))
        // Finishing starts MainActivity and the service, and Robolectric records both intents.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(MonitoringService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun continueWithNoAreaAsksFirst() {
        walkToRealAlerts()
        click("המשך")
        // The prompt's option to pick an area closes it without storing any key.
        click("בחר אזור")
        compose.onNodeWithText("לא נבחר אזור").assertDoesNotExist()
        assertFalse(prefs.contains("siren_enabled"))
        click("המשך")
        // The second continue offers a way past the missing area, and taking it saves the
        // real-alert keys.
        click("המשך בכל זאת")
        assertTrue(prefs.getBoolean("siren_enabled", false))
        // The next step's description shows, so the walk moved on.
        compose.onNodeWithText("התראות מערוצי דיווח, מסוננות ע״י בינה מלאכותית, לפני התרעת פיקוד העורף.").assertExists()
    }

    @Test
    fun turningSoundOffWarnsFirst() {
        walkToRealAlerts()
        chooseArea("אשקלון", "אשקלון - דרום")
        click("קול")
        // The first sound-off tap is cancelled from the warning, leaving sound on; the second tap
        // is confirmed.
        click("ביטול")
        click("קול")
        compose.onNodeWithText("ללא קול לא תשמע סירנה בהתרעת אמת. לכבות?").assertExists()
        click("כבה")
        click("המשך")
        assertFalse(prefs.getBoolean("siren_enabled", true))
        assertTrue(prefs.getBoolean("vib_real_enabled", false))
    }

    @Test
    fun enablingEstimatedAlertsStoresTheirKeys() {
        walkToRealAlerts()
        chooseArea("אשקלון", "אשקלון - דרום")
        click("המשך")
        click("הפעל")
        compose.onNodeWithText("התראות אלו מגיעות מדיווחים ברשת ואינן מאושרות על ידי פיקוד העורף.\n\nהן עשויות להיות לא מדויקות. האם להפעיל?").assertExists()
        // Two nodes now carry the same label, and onLast taps the last one.
        compose.onAllNodesWithText("הפעל").onLast().performClick()
        // Turns vibration off for estimated alerts before continuing; the stored keys then show
        // vib_estimated_enabled and sound_estimated_in_quiet false.
        click("רטט")
        click("המשך")
        assertTrue(prefs.getBoolean("telegram_enabled", false))
        assertTrue(prefs.getBoolean("sound_estimated_enabled", false))
        assertFalse(prefs.getBoolean("vib_estimated_enabled", true))
        assertFalse(prefs.getBoolean("sound_estimated_in_quiet", true))
    }

    @Test
    fun laterSkipsEstimatedAlertsUnsaved() {
        walkToRealAlerts()
        chooseArea("אשקלון", "אשקלון - דרום")
        click("המשך")
        click("אחר כך")
        compose.onNodeWithText("בחר אזורי מעקב").assertExists()
        // Putting it off writes neither telegram_enabled nor sound_estimated_enabled.
        assertFalse(prefs.contains("telegram_enabled") || prefs.contains("sound_estimated_enabled"))
    }
}
