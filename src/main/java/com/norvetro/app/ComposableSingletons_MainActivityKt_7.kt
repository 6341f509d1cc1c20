package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.norvetro.app.ui.theme.purpleInfo

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_7 {
    /**
     * RowScope receiver ties this to a row-shaped slot such as a button's content; the colour
     * matches the info icon.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-15` : @Composable RowScope.() -> Unit = { Text(t("הבנתי","Got it"), color = purpleInfo) }
}
