/*
 * Draws one labelled on/off row whose state the caller owns: changes go out through
 * onCheckedChange and the row shows whatever checked it is given.
 */
package com.norvetro.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray

/**
 * A switch row: title and subtitle beside a Switch. A tap anywhere on the row flips it as well.
 */
@Composable
fun SettingsRow(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The row click passes !checked, so a tap on the text does the same as flipping the Switch;
    // with checked false the callback gets true.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the spare width, keeping the Switch at the far end even with
        // long subtitles.
        Column(Modifier.weight(1f)) {
            Text(title, color = textDark, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(subtitle, color = textGray, fontSize = 12.sp)
        }
        // The Switch holds no state of its own: if the caller does not update checked, it springs
        // back.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
