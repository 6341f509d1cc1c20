/*
 * Renders three marked-up text composables in a bare ComponentActivity and checks that the markup
 * became plain text. No node may contain a '<', and one text must keep a paragraph break as two
 * newlines.
 */
package com.norvetro.app

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityComposablesTest {

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun markedUpTextsShowTheirBreaksAndNoTags() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Robolectric launches only activities known to its package manager, so ComponentActivity
        // is added first.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            // A Column stacks the three texts so that all of them are composed together.
            it.setContent { Column { MainActivityComposables.noSavedPreferencesText(); MainActivityComposables.savedPreferencesText(); MainActivityComposables.oraPackageText() } }
        }
        // This is a substring search over all nodes, so a leftover tag anywhere fails it.
        compose.onAllNodesWithText("<", substring = true).assertCountEquals(0)
        compose.onNodeWithText("אין לך עדיין הגדרות שמורות.\n\nשמירת", substring = true).assertExists()
        compose.onNodeWithText("יש לך הגדרות שמורות", substring = true).assertExists()
        compose.onNodeWithText("חבילת ORA", substring = true).assertExists()
    }
}
