/*
 * Cancel label as a composable RowScope lambda, usable directly as a button's content slot.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = t("ביטול", "Cancel"))
}
