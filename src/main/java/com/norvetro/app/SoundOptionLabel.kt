/*
 * Shows a sound option's name. When isSelected is true it uses the accent color in bold; otherwise
 * it uses textDark at normal weight, so the current choice stands out among the options.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.textDark

@Composable
internal fun SoundOptionLabel(
    opt: SoundOpt,
    isSelected: Boolean,
    accentColor: Color
) {
    Text(
        text = opt.name,
        color = if (isSelected) accentColor else textDark,
        fontSize = 14.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
    )
}
