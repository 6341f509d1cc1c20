/*
 * Wraps PrivacyScreen so its Column and Text children lay out right-to-left, by providing Rtl as
 * the local layout direction.
 */
package com.norvetro.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun PrivacyScreenRtl() {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        PrivacyScreen()
    }
}
