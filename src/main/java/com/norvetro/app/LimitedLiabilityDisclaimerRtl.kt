/*
 * Shows the same disclaimer with the layout direction forced to right-to-left for its whole
 * subtree, whatever direction the surrounding layout uses.
 */
package com.norvetro.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun LimitedLiabilityDisclaimerRtl() {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        LimitedLiabilityDisclaimer()
    }
}
