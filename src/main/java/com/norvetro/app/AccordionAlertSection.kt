/*
 * Draws a collapsible card whose open state belongs to the caller. The header row is the only tap
 * target and reports taps through onToggle. The caller passes isExpanded back in, so the card
 * keeps no state of its own and opens or closes only when the caller flips that value.
 */
package com.norvetro.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.cardWhite
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray

/**
 * A card whose header (source, title, arrow) calls onToggle; the description and the content are
 * shown only while isExpanded.
 */
@Composable
fun AccordionAlertSection(
    sourceLabel: String,
    title: String,
    accentColor: Color,
    description: String,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardWhite)
    ) {
        // clickable comes before padding, so the whole padded header takes the tap, not only its
        // text.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 gives the labels all the width the arrow leaves, so the arrow sits at
            // the end edge even when the title is short.
            Column(Modifier.weight(1f)) {
                Text(sourceLabel, color = accentColor, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Text(title, color = textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // The arrow points up while open and down while closed. It has no content description,
            // since the header row itself carries the tap.
            Icon(if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null, tint = accentColor)
        }
        // The description and content are composed only while expanded, so a collapsed card builds
        // none of the caller's content.
        if (isExpanded) {
            Text(description, color = textGray, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) { content() }
        }
    }
}
