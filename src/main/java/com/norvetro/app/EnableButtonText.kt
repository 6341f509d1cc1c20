package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norvetro.app.ui.theme.NorvetroOrange

/**
 * Button label in NorvetroOrange, marking it as the action being offered.
 */
internal val enableButtonText: @Composable RowScope.() -> Unit = {
    Text(text = t("הפעל", "Enable"), color = NorvetroOrange)
}
