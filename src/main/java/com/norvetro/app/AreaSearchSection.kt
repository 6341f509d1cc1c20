/*
 * Lets the user search the bundled list of alert areas and toggle areas in a stored set. The full
 * list is read from assets once per composition, and the chosen set is read from prefs once and
 * then held in state. Each tap updates that state and writes the whole new set back under prefKey,
 * so the rows on screen and the stored value change together.
 */
package com.norvetro.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.norvetroOrange
import com.norvetro.app.ui.theme.textDark

/**
 * Search field over the alert areas; tapping a listed area adds it to, or removes it from, the
 * string set stored under prefKey (defaults when nothing is stored yet). An empty query lists the
 * chosen areas only.
 */
@Composable
fun AreaSearchSection(
    prefs: SharedPreferences,
    prefKey: String = "selected_areas",
    defaults: Set<String> = emptySet(),
    accent: Color = norvetroOrange,
    fill: Color = norvetroOrange.copy(alpha = 0.12f),
    border: Color = norvetroOrange
) {
    val context = LocalContext.current
    // The area list is read once and kept while this section stays composed. loadAreas trims each
    // line and drops blank ones.
    val allAreas = remember { loadAreas(context) }
    val query = remember { mutableStateOf("") }
    // The stored set is copied into state at first composition only; from then on this state
    // drives what is shown. A null read falls back to defaults.
    val selected = remember { mutableStateOf(prefs.getStringSet(prefKey, defaults)?.toSet() ?: defaults) }
    // With a blank query, the chosen areas are listed alphabetically. Otherwise, every area whose
    // name contains the trimmed query is listed, in file order. For example, a query of " Ha "
    // lists each area containing "Ha", and the match is case-sensitive.
    val shown = if (query.value.isBlank()) selected.value.sorted()
                else allAreas.filter { it.contains(query.value.trim()) }

    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            label = { Text(t("חיפוש אזור", "Search area")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // isSelected is worked out for each row from the current set, so a chosen area found by
        // search still shows its fill, border and check mark.
        shown.forEach { area ->
            val isSelected = area in selected.value
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isSelected) fill else Color.Transparent, RoundedCornerShape(8.dp))
                    .border(1.dp, if (isSelected) border else Color.Transparent, RoundedCornerShape(8.dp))
                    .clickable {
                        // Set minus and plus build a new set rather than altering the old one, so
                        // the set handed to SharedPreferences is never changed in place, and
                        // assigning it triggers recomposition. apply writes the new set in the
                        // background.
                        selected.value = if (isSelected) selected.value - area else selected.value + area
                        prefs.edit().putStringSet(prefKey, selected.value).apply()
                    }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(area, color = textDark, fontSize = 14.sp)
                if (isSelected) Icon(Icons.Default.Check, null, tint = accent)
            }
        }
    }
}

/** The areas stored under prefKey, read again whenever they are written (as AreaSearchSection does). */
@Composable
fun rememberStoredAreas(prefs: SharedPreferences, prefKey: String): List<String> =
    rememberPref(prefs, prefKey) { it.getStringSet(prefKey, emptySet())?.toList() ?: emptyList() }

/** The alert areas, one a line in assets/areas.txt, spelled as the alert feed spells them. */
private fun loadAreas(context: Context): List<String> =
    context.assets.open("areas.txt").bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
