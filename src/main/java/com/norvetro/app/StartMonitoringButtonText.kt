/*
 * Start-monitoring label as a RowScope composable for a button's content slot.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Color and weight are fixed here, not taken from the theme.
 */
internal val startMonitoringButtonText: @Composable RowScope.() -> Unit = {
    Text(text = t("הפעל ניטור", "Start Monitoring"), color = Color.White, fontWeight = FontWeight.Bold)
}
