/*
 * Composable header row for picking real-alert areas that expands into an area search panel.
 * Tapping the row flips the shared showAreaSearch flag. That same flag chooses between the expand
 * and collapse arrows and decides whether AreaSearchSection is shown below the row, keyed to the
 * "selected_areas" preference.
 */
package com.norvetro.app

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textPrimary
import com.norvetro.app.ui.theme.textSecondary

@Composable
internal fun RealAlertsAreaSelector(
    prefs: android.content.SharedPreferences,
    showAreaSearch: androidx.compose.runtime.MutableState<Boolean>
) {
    // remember keeps one ToggleAreaSearch instance across recompositions, so the click handler is
    // not rebuilt each time.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember { ToggleAreaSearch(showAreaSearch) })
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(t("בחר אזורים", "Select Areas"), color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(
                t("האזורים שעליהם תרצה לקבל התרעת אמת", "The areas for which you want to receive a real alert"),
                color = textSecondary,
                fontSize = 12.sp
            )
        }
        // The arrow points up while the search panel is open and down while it is closed, and it
        // has no content description.
        Icon(
            imageVector = if (showAreaSearch.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = null,
            tint = redAlert
        )
    }
    if (showAreaSearch.value) {
        // Passes an empty set as the third argument, and red at 12% alpha as the fourth argument.
        AreaSearchSection(prefs, "selected_areas", emptySet(), redAlert, redAlert.copy(alpha = 0.12f), redAlert)
    }
}
