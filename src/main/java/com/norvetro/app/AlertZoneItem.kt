/*
 * Adds one lazy-list item to a settings screen for choosing alert areas. An info icon opens an
 * explanatory dialog, and a summary row lists the areas stored in prefs and opens an area-search
 * panel below it. The caller owns showAreaSearch, and the row and the arrow icon read or write it
 * alongside any other code holding it. AreaSearchSection gets the same prefs, so what it stores
 * feeds the summary.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray
import com.norvetro.app.ui.theme.textSecondary
import com.norvetro.app.ui.theme.norvetroBlue
import com.norvetro.app.ui.theme.norvetroOrange

// ═══════════════════════════════════════════════════
// פריט אזור התראה
// ═══════════════════════════════════════════════════
fun LazyListScope.AlertZoneItem(prefs: SharedPreferences, showAreaSearch: MutableState<Boolean>) {
    item {
        // This flag is remembered inside the lazy item, so it lasts only while the item stays
        // composed. If the list disposes the item after it scrolls away, the dialog comes back
        // closed.
        val showAlertZoneInfo = remember { mutableStateOf(false) }
        SettingsSection(title = t("אזור התראה", "Alert Zone")) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The tap only sets the flag. The dialog below appears on the next recomposition
                // because it is drawn only while the flag is true.
                IconButton(onClick = { showAlertZoneInfo.value = true }, modifier = Modifier.size(24.dp)) {
                    Icon(Icons.Default.Info, contentDescription = null, tint = norvetroOrange, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(4.dp))
                Text(t("אזור התראה", "Alert Zone"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
            if (showAlertZoneInfo.value) {
                // Dismissing the dialog from outside and pressing its confirm button both clear
                // the same flag, so either one closes it.
                AlertDialog(
                    onDismissRequest = { showAlertZoneInfo.value = false },
                    confirmButton = { Button(onClick = { showAlertZoneInfo.value = false }, colors = ButtonDefaults.buttonColors(containerColor = norvetroOrange)) { Text(t("הבנתי", "Got it")) } },
                    title = { Text(t("אזור התראה", "Alert Zone")) },
                    text = { Text(t("באפשרותך לבחור אזורי ירי ולקטגוריזצים שלגביהם תקבל התראות.\nתוכל לבחור אזורים גם מרשימה ובנוסף תוכל לבחור באיזה אזור תמיד יהיו התראות.", "You can select shooting areas and categories for which you will receive alerts.\nYou can also select areas from a list and choose an area that will always receive alerts.")) }
                )
            }
            Divider(thickness = 0.5.dp, color = dividerGray)
            // Read again whenever "selected_areas" is written, so edits made by AreaSearchSection
            // while the item is on screen show here at once. A missing key falls back to an empty
            // list.
            val savedAreas = rememberStoredAreas(prefs, "selected_areas")
            // The whole padded row is one tap target, and tapping it only ever sets showAreaSearch
            // to true. Nothing in this row sets the flag back to false.
            Row(
                modifier = Modifier.fillMaxWidth().clickable { showAreaSearch.value = true }.padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the arrow does not use. This
                // keeps the arrow at the right edge even when the list of areas is long.
                Column(modifier = Modifier.weight(1f)) {
                    Text(t("אזורים נבחרים", "Selected Areas"), color = textDark, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    // An empty list shows the placeholder text. Otherwise the names are joined
                    // with commas, so ["North", "Haifa"] becomes "North, Haifa", cut off after two
                    // lines.
                    if (savedAreas.isEmpty()) Text(t("לא נבחרו אזורים", "No areas selected"), color = textGray, fontSize = 12.sp, maxLines = 2)
                    else Text(savedAreas.joinToString(", "), color = norvetroOrange, fontSize = 12.sp, maxLines = 2)
                }
                // The arrow points up while the search panel is open and down while it is closed,
                // following the shared flag.
                Icon(if (showAreaSearch.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, contentDescription = null, tint = norvetroBlue)
            }
            // The panel is composed inside this section, under the summary row, only while the
            // flag is true. It leaves composition as soon as the flag is cleared.
            if (showAreaSearch.value) { AreaSearchSection(prefs) }
        }
        // This adds a gap after the section inside the same lazy item, so it scrolls together with
        // the section.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
