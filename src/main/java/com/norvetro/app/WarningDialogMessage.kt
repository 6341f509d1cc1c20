/*
 * Shows a fixed warning message as 20sp text, leaving colour and other styling to Text's defaults
 * and the surrounding theme.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class WarningDialogMessage(private val message: String) {
    @Composable
    operator fun invoke() {
        Text(message, fontSize = 20.sp)
    }
}
