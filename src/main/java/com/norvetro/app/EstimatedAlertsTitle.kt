/*
 * Title text as a receiverless composable lambda, unlike the RowScope button labels.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val estimatedAlertsTitle: @Composable () -> Unit = {
    Text(text = t("התראות משוערות", "Estimated Alerts"))
}
