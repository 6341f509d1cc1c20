/*
 * Keeps a purple Text lambda with a RowScope receiver, so it can only be invoked inside row-scoped
 * content.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.norvetro.app.ui.theme.purpleInfo

object InfoAreasInfoDismissLabel {
    @JvmField
    val content: @Composable RowScope.() -> Unit = { Text(t("הבנתי","Got it"), color = purpleInfo) }
}
