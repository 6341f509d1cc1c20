package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_4 {
    /**
     * Bold header for the alert zone section; t returns one of the two labels, so edit them
     * together.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-12` : @Composable () -> Unit = { Text(t("אזור התרעה","Alert Zone"), fontWeight = FontWeight.Bold) }
}
