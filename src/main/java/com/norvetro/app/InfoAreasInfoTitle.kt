/*
 * Holds a bold Text lambda for the info areas heading, kept as one reusable value.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object InfoAreasInfoTitle {
    @JvmField
    val content: @Composable () -> Unit = { Text(t("אזורים לידיעה","Info Areas"), fontWeight = FontWeight.Bold) }
}
