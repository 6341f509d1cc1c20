/*
 * Robolectric tests of where a start lands and of the language switch. Without onboarding_done the
 * app should end on OnboardingActivity with the disclaimer texts; with it, the app should end on
 * MainActivity showing its three tab labels. StartApp performs the launch and reads the visible
 * texts, and closeAll after each test closes what was started.
 */
package com.norvetro.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * This is the app's prefs file, and Robolectric starts each test with it empty.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)

    @After
    fun close() = StartApp.closeAll()

    @Test
    fun firstStartGoesFromSplashToTheDisclaimer() {
        val landed = StartApp.launch()
        assertTrue(landed is OnboardingActivity)
        assertTrue(StartApp.screenTexts().containsAll(listOf("הצהרת אחריות מוגבלת", "קראתי ואישרתי")))
    }

    @Test
    fun startAfterOnboardingLandsOnTheMainScreenWithItsTabs() {
        // commit writes the flag synchronously, before the launch reads it.
        prefs.edit().putBoolean("onboarding_done", true).commit()
        val landed = StartApp.launch()
        assertTrue(landed is MainActivity)
        assertTrue(StartApp.screenTexts().containsAll(listOf("בית", "היסטוריה", "הגדרות")))
    }

    @Test
    fun switchingLanguageTurnsTextsAndIsStored() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("הגדרות").performClick()
        // Picking English must relabel the screen at once and store the code en; picking the
        // Hebrew entry again stores he.
        compose.onNodeWithText("English").performClick()
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("Language").assertExists()
        assertEquals("en", prefs.getString("app_language", null))
        compose.onNodeWithText("עברית").performClick()
        compose.onNodeWithText("שפה").assertExists()
        assertEquals("he", prefs.getString("app_language", null))
    }
}
