/*
 * Renders the "Alert Settings" heading and the real-alerts accordion as a lazy list item. It is a
 * class of composable function type, so it can be passed wherever a LazyItemScope content lambda
 * is expected. The expanded flag and the four siren and vibration flags are MutableState held by
 * the caller. This class reads only expandReal; it passes the other flags, together with prefs, to
 * AlertSettingsRealContent.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textGray

// ═══════════════════════════════════════════════════════════
// Alert Settings — accordion
// ═══════════════════════════════════════════════════════════
class AlertSettingsRealItem(
    private val expandReal: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val sirenRealEnabled: MutableState<Boolean>,
    private val vibRealEnabled: MutableState<Boolean>,
    private val sirenInQuiet: MutableState<Boolean>,
    private val vibInQuiet: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reading expandReal.value during composition subscribes this item to that state, so toggling
     * the flag recomposes it. The toggle object is wrapped in remember, so the same
     * ExpandRealToggle instance is reused across recompositions.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Text(t("הגדרות התרעות", "Alert Settings"), fontSize = 14.sp, color = textGray, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))

        // --- Real Alerts accordion ---
        AccordionAlertSection(
            sourceLabel = t("פיקוד העורף — רמה 1", "Home Front Command — Level 1"),
            title = t("התרעות אמת", "Real Alerts"),
            accentColor = redAlert,
            description = t(
                "התרעות רשמיות מפיקוד העורף. ברגע שמתקבלת התרעה באזור שהגדרת — תישמע סירנה.",
                "Official alerts from Home Front Command. When an alert is received in your area — a siren will sound."
            ),
            isExpanded = expandReal.value,
            onToggle = remember { ExpandRealToggle(expandReal) }
        ) { AlertSettingsRealContent(prefs, sirenRealEnabled, vibRealEnabled, sirenInQuiet, vibInQuiet) }

        // Adds a 10 dp gap below the accordion, which separates it from the next list item.
        Spacer(Modifier.height(10.dp))
    }
}
