/*
 * Draws the settings section for areas the user wants early missile fall alerts from without
 * entering them, with a help dialog and an expandable area picker. The picker's open state is a
 * MutableState handed in by the caller, so whoever owns it sees and can change it too. While it is
 * open, AreaSearchSection edits the "info_areas" set in prefs, and rememberStoredAreas reads that
 * same key back to refresh the summary line. The help dialog's flag is local to this composable.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.purpleInfo
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray
import com.norvetro.app.ui.theme.textSecondary

/**
 * prefs holds the stored area set, and showInfoAreaSearch decides whether the picker is shown
 * below the summary row.
 */
class InfoAreasItem(private val prefs: SharedPreferences, private val showInfoAreaSearch: MutableState<Boolean>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Kept with remember so the open dialog survives recomposition; it starts false again if
        // this item leaves composition.
        var showInfoAreasInfo by remember { mutableStateOf(false) }
        SettingsSection(t("אזורים למידע", "Info Areas")) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { showInfoAreasInfo = true }, modifier = Modifier.size(24.dp)) { Icon(Icons.Outlined.Info, null, tint = purpleInfo, modifier = Modifier.fillMaxSize()) }
                Spacer(modifier = Modifier.width(4.dp))
                Text(t("אזורים למידע", "Info Areas"), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
            // Tapping outside the dialog and pressing its button both clear the same flag, so
            // either one closes it.
            if (showInfoAreasInfo) { AlertDialog(onDismissRequest = { showInfoAreasInfo = false }, confirmButton = { TextButton(onClick = { showInfoAreasInfo = false }) { Text(t("הבנתי", "Got it"), color = purpleInfo) } }, title = { Text(t("אזורי מידע", "Info Areas"), fontWeight = FontWeight.Bold) }, text = { Text(t("אזורים שתרצה לקבל מהם התרעות מוקדמות של נפילות טילים בלי להיכנס לאזורים האלה בתוך 60 שניות", "Areas you want early missile fall alerts from without entering them within 60 seconds"), textAlign = TextAlign.Center) }) }
            Divider(thickness = 0.5.dp, color = dividerGray)
            // Read again whenever the stored set is written; it is edited in AreaSearchSection
            val selectedInfoAreas = rememberStoredAreas(prefs, "info_areas")
            // clickable comes before padding, so the padded margin also takes taps; each tap flips
            // the shared picker state.
            Row(modifier = Modifier.fillMaxWidth().clickable { showInfoAreaSearch.value = !showInfoAreaSearch.value }.padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text all width left by the arrow icon. An empty set shows a
                // gray placeholder; otherwise names are comma-joined, e.g. {"A","B"} gives "A, B",
                // cut off after two lines.
                Column(modifier = Modifier.weight(1f)) { Text(t("אזורים למידע נבחרים", "Selected Info Areas"), color = textDark, fontSize = 14.sp); Text(if (selectedInfoAreas.isEmpty()) t("לא נבחרו אזורים", "No areas selected") else selectedInfoAreas.joinToString(", "), color = if (selectedInfoAreas.isEmpty()) textGray else purpleInfo, fontSize = 12.sp, maxLines = 2) }
                Icon(if (showInfoAreaSearch.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null, tint = purpleInfo)
            }
            // Uses the same "info_areas" key as the read above, so picker edits reach the summary
            // row.
            if (showInfoAreaSearch.value) { AreaSearchSection(prefs, "info_areas", emptySet(), purpleInfo, purpleInfo.copy(alpha = 0.12f), purpleInfo) }
        }
        // Sits outside the section to space it from whatever follows in the list.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
