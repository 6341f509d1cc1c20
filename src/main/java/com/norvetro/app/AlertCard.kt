/*
 * Shows one alert as a tappable card tinted by its level, and opens a dialog with its details on
 * tap. The level picks both the background (alertCardColor) and the title colour (alertAccent)
 * through the same 1, 2, other split. The dialog reuses the card's background and date format, so
 * the card and its detail look alike.
 */
package com.norvetro.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.AlertRedBg
import com.norvetro.app.ui.theme.PurpleInfoLight
import com.norvetro.app.ui.theme.YellowWarnLight
import com.norvetro.app.ui.theme.purpleInfo
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray
import com.norvetro.app.ui.theme.yellowWarn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Background of an alert's card by level: 1 real, 2 from reports, 3 watch areas. */
internal fun alertCardColor(level: Int): Color = when (level) {
    1 -> AlertRedBg
    // Only 1 and 2 are matched. Any other level, such as 3 for watched areas or an unexpected 0,
    // falls through to the purple background.
    2 -> YellowWarnLight
    else -> PurpleInfoLight
}

/**
 * Gives the title colour for a level, split the same way as alertCardColor, so a card's text and
 * background always belong to the same level.
 */
private fun alertAccent(level: Int): Color = when (level) {
    1 -> redAlert
    2 -> yellowWarn
    else -> purpleInfo
}

/** One alert row, coloured by its level; a tap opens its details in a dialog. */
@Composable
fun AlertCard(alert: Alert) {
    // Each card keeps its own open flag, so opening one card's dialog leaves the others closed.
    val showDetail = remember { mutableStateOf(false) }
    // The formatter is built once per card and kept across recompositions. It formats in the
    // device's default locale as day/month/year, then 24-hour time with seconds.
    val dateFormat = remember { SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()) }
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clickable { showDetail.value = true },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = alertCardColor(alert.alertLevel))
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(alert.title, color = alertAccent(alert.alertLevel), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            if (alert.areas.isNotEmpty()) Text(alert.areas.joinToString(", "), color = textDark, fontSize = 13.sp, maxLines = 2)
            Text(dateFormat.format(Date(alert.timestamp)), color = textGray, fontSize = 12.sp)
        }
    }
    // The dialog sits outside the Card and is composed only while the flag is set. Dismissing it
    // and the detail's close callback both clear the flag.
    if (showDetail.value) {
        Dialog(onDismissRequest = { showDetail.value = false }) {
            Surface(Modifier.fillMaxWidth().height(560.dp), shape = RoundedCornerShape(16.dp)) {
                AlertDetailContent(alert, alertCardColor(alert.alertLevel), dateFormat) { showDetail.value = false }
            }
        }
    }
}
