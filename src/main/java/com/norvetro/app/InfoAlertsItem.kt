/*
 * Renders the info-alerts entry of the settings list as an accordion card. Its expanded body holds
 * the sound and vibration switches for level-2 alerts. All the states come from SettingsScreen, so
 * this item only reads and flips them.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvetro.app.ui.theme.bluePrimary

internal class InfoAlertsItem(
    private val expandInfo: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val soundInfoEnabled: MutableState<Boolean>,
    private val vibInfoEnabled: MutableState<Boolean>,
    private val soundInfoInQuiet: MutableState<Boolean>,
    private val vibInfoInQuiet: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke() {
        AccordionAlertSection(
            t("מידע ראשוני — רמה 2", "Initial Info — Level 2"),
            t("התרעות מידע", "Info Alerts"),
            bluePrimary,
            t("התרעות מערוצי דיווח ללא כיוון יעד ידוע. לדוגמה: ״שיגורים מאירן״ ללא ציון יעד.",
              "Alerts from report channels without known target direction. For example: \"Launches from Iran\" without specifying target."),
            expandInfo.value,
            remember { { expandInfo.value = !expandInfo.value } }
        ) {
            InfoAlertsContent(prefs, soundInfoEnabled, vibInfoEnabled, soundInfoInQuiet, vibInfoInQuiet)()
        }
        // Leaves a gap below the card, separating it from the next settings item.
        Spacer(modifier = Modifier.height(10.dp))
    }
}
