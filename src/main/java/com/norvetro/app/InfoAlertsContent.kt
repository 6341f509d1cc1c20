/*
 * Renders a settings section for info alerts with two groups, one for the phone in normal mode and
 * one for silent mode, each with its own on/off switches. The four switch values are shared
 * Compose states supplied by the caller. Each toggle writes the new value into its state first,
 * which triggers recomposition, and then saves it to SharedPreferences under its own key. The
 * sound picker in the normal-mode group appears only while the sound switch is on.
 */
package com.norvetro.app

import android.content.SharedPreferences
import android.media.RingtoneManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NightlightRound
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.bluePrimary
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.textSecondary

/**
 * The class never reads prefs to set up the four states, so their starting values come entirely
 * from whoever constructs it; prefs is used only for writing.
 */
internal class InfoAlertsContent(
    private val prefs: SharedPreferences,
    private val soundInfoEnabled:   MutableState<Boolean>,
    private val vibInfoEnabled:     MutableState<Boolean>,
    private val soundInfoInQuiet:   MutableState<Boolean>,
    private val vibInfoInQuiet:     MutableState<Boolean>
) {

    /**
     * Lets an instance be called like a composable, as in content(); the rows and dividers are
     * emitted as siblings with no wrapping layout, so their stacking depends on the enclosing
     * parent.
     */
    @Composable
    operator fun invoke() {
        // Normal Mode
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // Passing null as the content description marks the icon as decorative beside the text
            // label.
            Icon(Icons.Default.PhoneAndroid, null, Modifier.size(16.dp), tint = textSecondary)
            Spacer(Modifier.width(6.dp))
            Text(t("טלפון במצב רגיל", "Normal Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        Divider(thickness = 0.5.dp, color = dividerGray)
        // Enable Sound
        SettingsRow(t("הפעל קול", "Enable Sound"), t("צליל להתראות מידע", "Sound for info alerts"), soundInfoEnabled.value) { soundInfoEnabled.value = it; savePref(prefs, "sound_info_enabled", it) }
        // Reading soundInfoEnabled.value here means that flipping the switch above recomposes this
        // block, adding or removing the picker together with its leading divider.
        if (soundInfoEnabled.value) {
            Divider(thickness = 0.5.dp, color = dividerGray)
            // The picker stores under "sound_info", a different key from the switch's
            // "sound_info_enabled", and is limited to notification-type sounds.
            SoundPickerRow(t("צליל", "Sound"), "sound_info", RingtoneManager.TYPE_NOTIFICATION, bluePrimary, prefs)
        }
        // This divider is drawn whether or not the picker is shown, so the vibration row stays
        // separated in both cases.
        Divider(thickness = 0.5.dp, color = dividerGray)
        // Enable Vibration
        SettingsRow(t("הפעל רטט", "Enable Vibration"), t("רטט להתראות מידע", "Vibrate for info alerts"), vibInfoEnabled.value) { vibInfoEnabled.value = it; savePref(prefs, "vib_info_enabled", it) }
        Divider(thickness = 0.5.dp, color = dividerGray)

        // Silent Mode
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.NightlightRound, null, Modifier.size(16.dp), tint = textSecondary)
            Spacer(Modifier.width(6.dp))
            Text(t("טלפון במצב שקט", "Silent Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        // Both silent-mode switches stay visible and can be changed regardless of the normal-mode
        // switches above, because nothing here hides or disables them based on those values.
        Divider(thickness = 0.5.dp, color = dividerGray)
        // Sound in Silent Mode
        SettingsRow(t("קול במצב שקט", "Sound in Silent Mode"), t("השמע גם בשעות השינה", "Sound during sleep"), soundInfoInQuiet.value) { soundInfoInQuiet.value = it; savePref(prefs, "sound_info_in_quiet", it) }
        Divider(thickness = 0.5.dp, color = dividerGray)
        // Vibrate in Silent Mode
        SettingsRow(t("רטט במצב שקט", "Vibrate in Silent Mode"), t("רטט גם בשעות השינה", "Vibrate during sleep"), vibInfoInQuiet.value) { vibInfoInQuiet.value = it; savePref(prefs, "vib_info_in_quiet", it) }

    }
}
