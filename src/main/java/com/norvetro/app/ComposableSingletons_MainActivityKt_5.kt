package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_5 {
    /**
     * Explains that these zones get the full alert with siren and vibration; keep both language
     * texts equivalent.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-13` : @Composable () -> Unit = { Text(t("אזורים שבהם תקבל התרעת אמת מלאה עם סירנה ורטט","Areas where you will receive a full real alert with siren and vibration")) }
}
