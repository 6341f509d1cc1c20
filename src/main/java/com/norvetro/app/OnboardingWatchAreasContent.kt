/*
 * Renders a collapsible header row for choosing watch areas during onboarding. Tapping the row
 * flips the caller-owned showAreaSearchState flag. The same flag picks the expand or collapse icon
 * and decides whether AreaSearchSection is composed beneath the row. Because the flag is a
 * MutableState held outside this class, each write here recomposes every reader of it.
 */
package com.norvetro.app

import android.content.SharedPreferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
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
import com.norvetro.app.ui.theme.textPrimary
import com.norvetro.app.ui.theme.textSecondary

internal class OnboardingWatchAreasContent(
    private val prefs: SharedPreferences,
    private val showAreaSearchState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            Modifier.fillMaxWidth().clickable { showAreaSearchState.value = !showAreaSearchState.value }.padding(16.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(t("בחר אזורי מעקב", "Select Watch Areas"), color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(t("אופציונלי — ניתן לדלג", "Optional — can be skipped"), color = textSecondary, fontSize = 12.sp)
            }
            // A null contentDescription marks the icon as decorative, so the two texts alone
            // describe the row.
            Icon(if (showAreaSearchState.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore, null, tint = bluePrimary)
        }
        // When the flag is false, the section leaves composition entirely. When shown, it gets
        // prefs, the string "info_areas", an empty set, the primary blue for three colour
        // arguments and a 12% alpha tint of it for one.
        if (showAreaSearchState.value) AreaSearchSection(prefs, "info_areas", emptySet(), bluePrimary, bluePrimary.copy(alpha = 0.12f), bluePrimary)
    }
}
