/*
 * Lays out the Home card body from top to bottom: a monitoring status line, then the recent alerts
 * or an empty-list notice, then a button that calls onToggleService. The status colour and the
 * button colour both follow serviceRunning, so the caller must pass the current value for the card
 * to match the service.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.StatusGreen
import com.norvetro.app.ui.theme.orangePrimary
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray

/** Body of the Home card: whether monitoring runs, the recent real alerts, and its start/stop button. */
@Composable
fun AlertsCardContent(alerts: List<Alert>, serviceRunning: Boolean, onToggleService: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
        Text(
            if (serviceRunning) t("הניטור פעיל", "Monitoring is active") else t("הניטור כבוי", "Monitoring is off"),
            color = if (serviceRunning) StatusGreen else textGray,
            fontSize = 15.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(Modifier.height(8.dp))
        Text(t("התרעות אחרונות", "Recent Alerts"), color = textDark, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp))
        // An empty list shows a single notice instead of cards, so this part never collapses to
        // nothing.
        if (alerts.isEmpty()) {
            Text(t("אין התרעות פעילות", "No active alerts"), color = textGray, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
        } else {
            // All alerts are composed at once inside this Column, not lazily. Each card carries
            // its own detail dialog.
            alerts.forEach { AlertCard(it) }
        }
        Spacer(Modifier.height(8.dp))
        // The button is red while monitoring runs and the primary orange while it is off.
        Button(
            onClick = onToggleService,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = if (serviceRunning) redAlert else orangePrimary)
        ) {
            // Only the stop label is built here. The start label comes from
            // startMonitoringButtonText.
            if (serviceRunning) Text(t("עצור ניטור", "Stop Monitoring"), color = Color.White, fontWeight = FontWeight.Bold)
            else startMonitoringButtonText()
        }
    }
}
