/*
 * Renders a row of three navigation tabs and reports taps through onSelect. It keeps no selection
 * state of its own, so the highlight moves only when the caller passes the new screen back in as
 * currentScreen. Each tab compares itself with currentScreen to choose a filled or outlined icon,
 * a tint and a bold or normal label, and LocalIsHebrew picks the Hebrew or English text.
 */
package com.norvetro.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.NavIconSelected
import com.norvetro.app.ui.theme.NavIconUnselected

/**
 * Three evenly-spaced nav tabs.
 */
@Composable
fun NorvetroBottomBarRow(
    currentScreen: Screen,
    onSelect: (Screen) -> Unit
) {
    val isHebrew = LocalIsHebrew.current
    // Tabs are laid out in this list's order, and only screens listed here get a tab.
    val items = listOf(Screen.Settings, Screen.History, Screen.Home)
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If currentScreen is not one of these items, no tab is highlighted.
        items.forEach { screen ->
            val selected = currentScreen == screen
            val tint = if (selected) NavIconSelected else NavIconUnselected
            // The clickable modifier comes before padding, so the padded area around the icon and
            // label also takes taps.
            Column(
                modifier = Modifier
                    .clickable { onSelect(screen) }
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val icon: ImageVector = if (selected) screen.icon else screen.iconOutlined
                // The localized label doubles as the icon's content description for accessibility
                // services.
                Icon(imageVector = icon, contentDescription = if (isHebrew) screen.labelHe else screen.labelEn, modifier = Modifier.size(28.dp), tint = tint)
                Spacer(Modifier.height(2.dp))
                Text(
                    text = if (isHebrew) screen.labelHe else screen.labelEn,
                    color = tint,
                    fontSize = 11.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
