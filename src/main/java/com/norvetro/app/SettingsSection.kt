/*
 * Wraps a group of settings rows in a titled, rounded white card, with the title in bold grey and
 * a 6 dp gap before the card.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.cardWhite
import com.norvetro.app.ui.theme.textGray

/**
 * One settings section: its title above a white card that holds the section's rows.
 */
@Composable
fun SettingsSection(title: String, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(title, fontSize = 14.sp, color = textGray, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        // The card fills the width with 12 dp corners, and cardWhite sets its background.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = cardWhite)
        ) {
            // The rows go in a full-width Column with 4 dp of vertical padding, so they stack one
            // below the other inside the card.
            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) { content() }
        }
    }
}
