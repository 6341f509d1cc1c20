/*
 * Draws one collapsible settings section inside a lazy list, with sound and vibration switches for
 * estimated alerts under a normal-mode header and a silent-mode header. The caller owns every
 * MutableState holder and the SharedPreferences, so the values outlive this object and can be
 * shared with other screens. Each switch handler first writes its state holder, which recomposes
 * the row, and then persists the same value through savePref under its own key. The accordion's
 * expansion is driven solely by expandEstimated, which the remembered toggle flips.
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
import com.norvetro.app.ui.theme.textSecondary
import com.norvetro.app.ui.theme.yellowWarn

/**
 * Estimated Alerts accordion (report channels, level 2): sound and vibration
 * settings for these alerts, separately for normal and silent mode.
 */
internal class EstimatedAlertsItem(
    private val expandEstimated: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val soundEstEnabled: MutableState<Boolean>,
    private val vibEstEnabled: MutableState<Boolean>,
    private val soundEstInQuiet: MutableState<Boolean>,
    private val vibEstInQuiet: MutableState<Boolean>,
) {

    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item
     * block, such as item { with(section) { Content() } }.
     */
    @Composable
    fun LazyItemScope.Content() {
            // remember with no keys keeps one lambda instance for the life of this composition
            // slot. That is correct here because the lambda reads and writes expandEstimated.value
            // when it is invoked, not when it is created.
            val onToggle = remember { { expandEstimated.value = !expandEstimated.value } }
            // The section receives the current expansion flag and the toggle; the trailing block
            // below holds the rows for both modes.
            AccordionAlertSection(
                t("ערוצי דיווח — רמה 2", "Report Channels — Level 2"),
                t("התראות משוערות", "Estimated Alerts"),
                yellowWarn,
                t(
                    "התראות מערוצי דיווח עם כיוון יעד ידוע. מסוננות ע״י בינה מלאכותית.",
                    "Alerts from report channels with known target direction. Filtered by AI."
                ),
                expandEstimated.value,
                onToggle,
            ) {
                // ── Normal mode ──────────────────────────────────────────
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A null content description marks the icon as decorative, so accessibility
                    // services read only the header text beside it.
                    Icon(Icons.Default.PhoneAndroid, null, Modifier.size(16.dp), tint = textSecondary)
                    Spacer(Modifier.width(6.dp))
                    Text(t("טלפון במצב רגיל", "Normal Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
                Divider(thickness = 0.5f.dp, color = dividerGray)
                // Order matters: updating the state makes the switch and the picker below react at
                // once, then the value is written to prefs.
                SettingsRow(
                    t("הפעל קול", "Enable Sound"),
                    t("צליל לעדכוני דיווח", "Sound for reports"),
                    soundEstEnabled.value,
                    { soundEstEnabled.value = it; savePref(prefs, "sound_estimated_enabled", it) }
                )
                // Turning sound off only removes the picker row and its divider; nothing here
                // clears the sound already stored under "sound_estimated".
                if (soundEstEnabled.value) {
                    Divider(thickness = 0.5f.dp, color = dividerGray)
                    SoundPickerRow(t("צליל", "Sound"), "sound_estimated", RingtoneManager.TYPE_NOTIFICATION, yellowWarn, prefs)
                }
                Divider(thickness = 0.5f.dp, color = dividerGray)
                // Vibration has no picker, so this switch is always visible, whatever the sound
                // setting.
                SettingsRow(
                    t("הפעל רטט", "Enable Vibration"),
                    t("רטט לעדכוני דיווח", "Vibrate for reports"),
                    vibEstEnabled.value,
                    { vibEstEnabled.value = it; savePref(prefs, "vib_estimated_enabled", it) }
                )
                Divider(thickness = 0.5f.dp, color = dividerGray)

                // ── Silent mode ──────────────────────────────────────────
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Icon(Icons.Default.NightlightRound, null, Modifier.size(16.dp), tint = textSecondary)
                    Spacer(Modifier.width(6.dp))
                    Text(t("טלפון במצב שקט", "Silent Mode"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
                Divider(thickness = 0.5f.dp, color = dividerGray)
                // The silent-mode switches stay visible and editable even when the normal-mode
                // sound or vibration is off; each keeps its own key.
                SettingsRow(
                    t("קול במצב שקט", "Sound in Silent Mode"),
                    t("השמע גם בשעות השינה", "Sound during sleep"),
                    soundEstInQuiet.value,
                    { soundEstInQuiet.value = it; savePref(prefs, "sound_estimated_in_quiet", it) }
                )
                Divider(thickness = 0.5f.dp, color = dividerGray)
                SettingsRow(
                    t("רטט במצב שקט", "Vibrate in Silent Mode"),
                    t("רטט גם בשעות השינה", "Vibrate during sleep"),
                    vibEstInQuiet.value,
                    { vibEstInQuiet.value = it; savePref(prefs, "vib_estimated_in_quiet", it) }
                )
            }
            // This spacer sits outside the accordion but inside the same lazy item, so the 10 dp
            // gap follows the section whether it is expanded or collapsed.
            Spacer(Modifier.height(10.dp))
    }
}
