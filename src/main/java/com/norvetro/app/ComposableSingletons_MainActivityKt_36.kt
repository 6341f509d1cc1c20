package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvetro.app.ui.theme.norvetroBlue

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_36 {
    /**
     * Held as a singleton so the picker's row text is not re-created on recomposition; both
     * language variants carry the same emoji prefix.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-9` : @Composable () -> Unit = { Text(t("📂 בחר מהטלפון...","📂 Choose from phone..."), color = norvetroBlue, fontSize = 14.sp) }
}
