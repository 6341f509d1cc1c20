/*
 * Renders one lazy-list item: a collapsible watch-area alert section with sound and vibration
 * settings for normal and silent phone modes, followed by a gap. The class is a composable
 * function object whose invoke only forwards to the private Content extension. Expansion comes
 * from expandWatch. Each settings row shows one of four MutableState flags and gets a toggle
 * object built from that same flag and prefs, so the shown value and the update path share one
 * state. Changing a flag therefore recomposes the row that reads it.
 */
package com.norvetro.app

import android.content.SharedPreferences
import android.media.RingtoneManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NightlightRound
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.purpleInfo
import com.norvetro.app.ui.theme.textSecondary

@Suppress("INAPPLICABLE_JVM_NAME")
internal class WatchAreasItem(
    private val expandWatch: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val soundWatchEnabled: MutableState<Boolean>,
    private val vibWatchEnabled: MutableState<Boolean>,
    private val soundWatchInQuiet: MutableState<Boolean>,
    private val vibWatchInQuiet: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Pins the JVM method name of this composable override to "invoke", the name the function-type
     * interface calls.
     */
    @JvmName("invoke")
    @Composable
    override operator fun invoke(
        scope: LazyItemScope
    ) {
        // The body is a LazyItemScope extension, so it can use item-scope modifiers without
        // passing scope around.
        scope.Content()
    }

    @Composable
    private fun LazyItemScope.Content() {
        // Each title pair has Hebrew first and English second, the same order every t call in this
        // file uses.
        val sectionTitle = t("אזורים לידיעה — רמה 3", "Watch Areas — Level 3")
        val alertTitle = t("התרעות לידיעה", "Watch Area Alerts")
        val description = t("התרעות מאזורים שהגדרת לידיעה — למשל אזור של קרובי משפחה.", "Alerts from areas you set for watching — e.g. family members' area.")
        // Reading expandWatch.value here subscribes this composable to it, so collapsing or
        // expanding recomposes the section. ExpandWatchToggle is wrapped in remember, so one
        // instance survives recompositions, while the other toggles below are rebuilt on each
        // pass.
        expandWatch.value.also { expanded ->
            AccordionAlertSection(sectionTitle, alertTitle, purpleInfo, description, expanded, remember { ExpandWatchToggle(expandWatch) }) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.PhoneAndroid, null, Modifier.size(16.dp), tint = textSecondary)
                    Spacer(Modifier.width(6.dp))
                    Text(t("טלפון במצב רגיל", "Normal Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
                Divider(thickness = 0.5.dp, color = dividerGray)
                // The row shows soundWatchEnabled.value and passes SoundWatchToggle, which is
                // built from that same flag and prefs.
                SettingsRow(t("הפעל קול", "Enable Sound"), t("צליל לאזורי מעקב", "Sound for watch areas"), soundWatchEnabled.value, SoundWatchToggle(soundWatchEnabled, prefs))
                // The divider and sound picker exist only while sound is on. Turning sound off
                // removes both rows and leaves a single divider before the vibration row.
                if (soundWatchEnabled.value) { Divider(thickness = 0.5.dp, color = dividerGray)
                    // The picker receives the key "sound_watch", the notification ringtone type
                    // and the section's purple accent together with prefs.
                    SoundPickerRow(t("צליל", "Sound"), "sound_watch", RingtoneManager.TYPE_NOTIFICATION, purpleInfo, prefs) }
                Divider(thickness = 0.5.dp, color = dividerGray)
                SettingsRow(t("הפעל רטט", "Enable Vibration"), t("רטט לאזורי מעקב", "Vibrate for watch areas"), vibWatchEnabled.value, VibWatchToggle(vibWatchEnabled, prefs))
                Divider(thickness = 0.5.dp, color = dividerGray)
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.NightlightRound, null, Modifier.size(16.dp), tint = textSecondary)
                    Spacer(Modifier.width(6.dp))
                    Text(t("טלפון במצב שקט", "Silent Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
                Divider(thickness = 0.5.dp, color = dividerGray)
                // The two silent-mode rows work on their own flags, separate from the normal-mode
                // sound and vibration flags above.
                SettingsRow(t("קול במצב שקט", "Sound in Silent Mode"), t("השמע גם בשעות השינה", "Sound during sleep"), soundWatchInQuiet.value, SoundQuietToggle(soundWatchInQuiet, prefs))
                Divider(thickness = 0.5.dp, color = dividerGray)
                SettingsRow(t("רטט במצב שקט", "Vibrate in Silent Mode"), t("רטט גם בשעות השינה", "Vibrate during sleep"), vibWatchInQuiet.value, VibQuietToggle(vibWatchInQuiet, prefs))
            }
        }
        // This spacer sits outside the accordion, so the gap under the section stays whether it is
        // expanded or collapsed.
        Spacer(Modifier.height(12.dp))
    }
}
