package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_8 {
    /**
     * Bold header for the info zones section, paired with the explanatory text that follows; edit
     * both language labels together.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-16` : @Composable () -> Unit = { Text(t("אזורים לידיעה","Info Areas"), fontWeight = FontWeight.Bold) }
}
