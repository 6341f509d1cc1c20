/*
 * Holds a bold Text composable for the alert zone heading, stored as one reusable lambda value.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object AlertZoneInfoTitle {
    @JvmField
    val content: @Composable () -> Unit = { Text(t("אזור התרעה","Alert Zone"), fontWeight = FontWeight.Bold) }
}
