package com.norvetro.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvetro.app.ui.theme.purpleInfo

// Extracted from MainActivity.kt — pure lambdas hoisted out of @Composable functions.
object ComposableSingletons_MainActivityKt_6 {
    /**
     * Icon is 18dp, a step smaller than the 20dp chevron elsewhere; contentDescription goes
     * through t so screen readers get the active language.
     */
    @Suppress("FunctionName")
    @JvmField
    val `lambda-14` : @Composable () -> Unit = { Icon(imageVector = Icons.Default.Info, contentDescription = t("מידע","Info"), modifier = Modifier.size(18.dp), tint = purpleInfo) }
}
