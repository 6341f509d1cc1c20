/*
 * Renders a settings section with three alert-type checkboxes, each bound to a caller-owned
 * MutableState flag and written through savePref under its own key. The list of rows is rebuilt on
 * every composition from the flags' current values. A tap writes the flag, which recomposes the
 * section and redraws the checkbox with the new value.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.dividerColor
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.orangePrimary
import com.norvetro.app.ui.theme.textPrimary

@Composable
internal fun LazyItemScope.AlertTypesItem(
    filterLaunches: MutableState<Boolean>,
    filterDrones: MutableState<Boolean>,
    filterEarthquake: MutableState<Boolean>,
    prefs: SharedPreferences
) {
    SettingsSection(title = t("סוגי התרעות", "Alert Types")) {
        // Each Triple holds a label, the flag value read at this composition, and a callback that
        // sets the flag and then calls savePref with a fixed key: filter_launches, filter_drones
        // or filter_earthquake.
        val items = listOf(
            Triple(t("טילים, רקטות ומטחים", "Missiles, Rockets & Barrages"), filterLaunches.value) { v: Boolean -> filterLaunches.value = v; savePref(prefs, "filter_launches", v) },
            Triple(t("כטב\"מ", "Drones"), filterDrones.value) { v: Boolean -> filterDrones.value = v; savePref(prefs, "filter_drones", v) },
            Triple(t("רעידת אדמה", "Earthquake"), filterEarthquake.value) { v: Boolean -> filterEarthquake.value = v; savePref(prefs, "filter_earthquake", v) }
        )
        // The divider is drawn only before rows after the first, so the three rows get two
        // dividers and none at the top or bottom.
        items.forEachIndexed { i, (label, checked, onChange) ->
            if (i > 0) Divider(thickness = 0.5.dp, color = dividerGray)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onChange(!checked) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(label, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Checkbox(
                    checked = checked,
                    onCheckedChange = onChange,
                    colors = CheckboxDefaults.colors(
                        checkedColor = orangePrimary,
                        uncheckedColor = dividerColor,
                        checkmarkColor = Color.White
                    )
                )
            }
        }
    }
    // The spacer sits outside the section, adding 12dp below it.
    Spacer(Modifier.height(12.dp))
}
