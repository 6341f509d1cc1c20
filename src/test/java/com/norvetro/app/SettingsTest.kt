/*
 * Drives the settings tab of MainActivity and checks what each control stores. The area rows share
 * checkAreaItem: search, pick, unpick, check that a pick survives a tab switch, then open the info
 * dialog. Other tests cover each accordion's four switches, the sound picker backed by
 * FakeMediaStore, the alert-type filters, the Telegram confirmation, clearing history and the
 * terms dialog. The qualifier makes the screen 3000dp tall.
 */
package com.norvetro.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norvetro.app.data.AlertHistory
import com.norvetro.app.model.Alert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class SettingsTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = app.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Needing a click action finds the tab even when its label also appears as plain text.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    private fun openSettings(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { tab("הגדרות") }

    /** The row's search stores what is tapped under key; its info icon opens and closes the dialog. */
    private fun checkAreaItem(row: String, key: String, label: String, dialogText: String) {
        openSettings()
        click(row)
        val search = compose.onNode(hasSetTextAction())
        // The query matches two results, and only the tapped one is stored.
        search.performTextInput("אשקלון")
        compose.onNodeWithText("אשקלון - דרום").assertExists()
        click("אשקלון - צפון")
        assertEquals(setOf("אשקלון - צפון"), prefs.getStringSet(key, null))
        search.performTextClearance()
        search.performTextInput("zzz")
        // The list drops it; the row's summary alone shows it.
        compose.onNodeWithText("אשקלון - צפון").assertExists()
        search.performTextClearance()
        // The row's summary also holds the chosen name, so nodes that also carry the row's title
        // are excluded.
        compose.onNode(hasText("אשקלון - צפון") and !hasText(row)).performClick()
        // Tapping a chosen result again removes it, leaving an empty set stored rather than no
        // key.
        assertEquals(emptySet<String>(), prefs.getStringSet(key, null))
        search.performTextInput("מטול")
        click("מטולה")
        // Leaving the tab and coming back shows that the pick is restored.
        tab("בית")
        tab("הגדרות")
        compose.onNodeWithText("מטולה").assertExists()
        // The info icon is the clickable Button-role node beside the item's label.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(label)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        compose.onNodeWithText(dialogText).assertExists()
        click("הבנתי")
        compose.onNodeWithText(dialogText).assertDoesNotExist()
    }

    @Test
    fun alertZoneSearchStoresSelectedAreas() = checkAreaItem(
        "אזורים נבחרים", "selected_areas", "אזור התראה",
        "באפשרותך לבחור אזורי ירי ולקטגוריזצים שלגביהם תקבל התראות.\nתוכל לבחור אזורים גם מרשימה ובנוסף תוכל לבחור באיזה אזור תמיד יהיו התראות."
    )

    @Test
    fun infoAreasSearchStoresInfoAreas() = checkAreaItem(
        "אזורים למידע נבחרים", "info_areas", "אזורים למידע",
        "אזורים שתרצה לקבל מהם התרעות מוקדמות של נפילות טילים בלי להיכנס לאזורים האלה בתוך 60 שניות"
    )

    @Test
    fun eachAccordionOpensClosesAndStoresItsSwitches() {
        openSettings()
        // Each accordion's four switches are listed in order with the value one tap must store.
        // The enable switches become false. The in-quiet switches become true for info, estimated
        // and watch alerts, and false for real alerts.
        val accordions = mapOf(
            "התרעות אמת" to listOf("siren_enabled" to false, "vib_real_enabled" to false, "siren_in_quiet" to false, "vib_in_quiet" to false),
            "התרעות מידע" to listOf("sound_info_enabled" to false, "vib_info_enabled" to false, "sound_info_in_quiet" to true, "vib_info_in_quiet" to true),
            "התראות משוערות" to listOf("sound_estimated_enabled" to false, "vib_estimated_enabled" to false, "sound_estimated_in_quiet" to true, "vib_estimated_in_quiet" to true),
            "התרעות לידיעה" to listOf("sound_watch_enabled" to false, "vib_watch_enabled" to false, "sound_watch_in_quiet" to true, "vib_watch_in_quiet" to true)
        )
        val switches = listOf("הפעל קול", "הפעל רטט", "קול במצב שקט", "רטט במצב שקט")
        for ((header, keys) in accordions) {
            click(header)
            compose.onNodeWithText("צליל").assertExists()
            switches.zip(keys).forEach { (title, stored) ->
                click(title)
                // The default is the opposite of the expected value, so a missing key fails.
                assertEquals(header + " " + stored.first, stored.second, prefs.getBoolean(stored.first, !stored.second))
            }
            // With its sound switched off the sound row is gone; the second header tap then closes
            // the section.
            compose.onNodeWithText("צליל").assertDoesNotExist()
            click(header)
            compose.onNodeWithText("הפעל רטט").assertDoesNotExist()
        }
    }

    @Test
    fun soundPickerOffersTheSystemSoundsOfItsTypeAndStoresTheChoice() {
        // Registers the fake media store, so the pickers list its alarm and notification sounds.
        FakeMediaStore.install()
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val alarmOne = DataSource.toDataSource(app, Uri.parse("content://media/internal/audio/media/1"))
        // ShadowMediaPlayer needs media info for a source before it can play it; Alarm One gets a
        // length of 2000 ms.
        ShadowMediaPlayer.addMediaInfo(alarmOne, ShadowMediaPlayer.MediaInfo(2000, 0))
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        val scenario = openSettings()
        click("התרעות מידע")
        click("צליל")
        // The info section lists notification sounds only, and the real-alert section lists alarms
        // only.
        compose.onNodeWithText("Chime").assertExists()
        compose.onNodeWithText("Alarm One").assertDoesNotExist()
        click("התרעות מידע")
        click("התרעות אמת")
        click("צליל")
        compose.onNodeWithText("Chime").assertDoesNotExist()
        click("Alarm Two")
        compose.onNodeWithText("Alarm Two").assertExists()
        // The stored value is the internal audio URI built from the sound's id, 2.
        assertEquals("content://media/internal/audio/media/2", prefs.getString("sound_real", null))

        click("צליל")
        // The first play button belongs to Alarm One, whose player must be started.
        compose.onAllNodesWithContentDescription("נגן")[0].performClick()
        val preview = players.single { it.dataSource == alarmOne }
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.state)
        // This entry hands off to the system ringtone picker, whose result is faked through the
        // activity's shadow.
        click("📂 בחר מהטלפון...")
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.action)
            val picked = Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/external/audio/media/9"))
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked)
        }
        compose.waitForIdle()
        assertEquals("content://media/external/audio/media/9", prefs.getString("sound_real", null))
        tab("בית")
        compose.waitForIdle()
        // Leaving the settings tab must release the preview player, bringing it to END.
        assertEquals(ShadowMediaPlayer.State.END, preview.state)
    }

    @Test
    fun alertTypeRowsAndCheckboxesStoreTheirFilters() {
        openSettings()
        click("טילים, רקטות ומטחים")
        click("כטב\"מ")
        click("רעידת אדמה")
        // Tapping each type row turns its filter off.
        assertFalse(prefs.getBoolean("filter_launches", true) || prefs.getBoolean("filter_drones", true) || prefs.getBoolean("filter_earthquake", true))
        // The toggle inside the earthquake row turns filter_earthquake back on.
        compose.onNode(isToggleable() and hasParent(hasText("רעידת אדמה"))).performClick()
        assertTrue(prefs.getBoolean("filter_earthquake", false))
    }

    @Test
    fun telegramAsksBeforeItTurnsOn() {
        openSettings()
        // Finds the switch that sits beside the Telegram title.
        val telegram = compose.onNode(isToggleable() and hasAnySibling(hasText("קבל התראות Telegram", substring = true)))
        telegram.performClick()
        // Cancel leaves the key false and shows no warning banner.
        click("ביטול")
        assertFalse(prefs.getBoolean("telegram_enabled", false))
        compose.onNodeWithText("⚠️ אזהרת דמיו").assertDoesNotExist()
        telegram.performClick()
        compose.onNodeWithText("⚠️ אתה בטוח שאתה רוצה לקבל התראות דמיו?").assertExists()
        click("הפעל")
        assertTrue(prefs.getBoolean("telegram_enabled", false))
        compose.onNodeWithText("⚠️ אזהרת דמיו").assertExists()
        // Turning it off stores false with no confirmation.
        telegram.performClick()
        assertFalse(prefs.getBoolean("telegram_enabled", true))
    }

    @Test
    fun clearHistoryAsksThenEmptiesTheHistory() {
        // Stored directly, so the settings screen has an entry to clear.
        AlertHistory.add(prefs, Alert(id = "1", title = "ירי רקטות וטילים", description = "", areas = listOf("נתיבות"), alertLevel = 1, source = "oref"))
        openSettings()
        click("נקה היסטוריה")
        // Cancel must keep the entry.
        click("ביטול")
        assertEquals(1, AlertHistory.read(prefs).size)
        click("נקה היסטוריה")
        compose.onNodeWithText("נקה היסטוריה?").assertExists()
        click("נקה")
        assertTrue(AlertHistory.read(prefs).isEmpty())
        tab("היסטוריה")
        // The history tab then shows its empty-week message.
        compose.onNodeWithText("אין התרעות בשבוע האחרון").assertExists()
    }

    @Test
    fun termsRowOpensAndClosesTheDisclaimer() {
        openSettings()
        click("תנאי שימוש ואחריות")
        compose.onNodeWithText("הצהרת אחריות מוגבלת").assertExists()
        // The close button hides the disclaimer again.
        click("סגור")
        compose.onNodeWithText("הצהרת אחריות מוגבלת").assertDoesNotExist()
    }
}
