/*
 * Secondary-action label drawn in TextGray, a RowScope lambda for a button's content slot.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norvetro.app.ui.theme.TextGray

internal val laterButtonText: @Composable RowScope.() -> Unit = {
    Text(text = t("אחר כך", "Later"), color = TextGray)
}
