/*
 * Draws a padded, rounded white card of recent alerts, passing along only level-1 alerts newer
 * than five minutes, together with the service state and toggle callback. The cutoff is strict and
 * read from the clock at each recomposition. An alert exactly 300,000 ms old is dropped. Without a
 * recomposition, older alerts stay listed.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.cardWhite

// ══════════════════════════════════════════════
//  ALERTS CARD — Compose UI
// ══════════════════════════════════════════════

@Suppress("FunctionName")
@Composable
internal fun LazyItemScope.AlertsSection(
    alerts: List<Alert>,
    serviceRunning: Boolean,
    onToggleService: () -> Unit
) {
    // Level-1 alerts from the last five minutes
    val recentRealAlerts = alerts.filter { it.timestamp > System.currentTimeMillis() - 5 * 60_000L && it.alertLevel == 1 }

    // Recent alerts card
    Card(
        modifier  = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape     = RoundedCornerShape(16.dp),
        colors    = CardDefaults.cardColors(containerColor = cardWhite),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        // This gets the filtered list only, so an empty list can still mean older or non-level-1
        // alerts exist.
        AlertsCardContent(recentRealAlerts, serviceRunning, onToggleService)
    }
}
