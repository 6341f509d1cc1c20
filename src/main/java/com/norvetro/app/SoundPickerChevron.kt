/*
 * Draws a 20dp gray expand-more chevron as a stored composable lambda for a sound picker.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvetro.app.ui.theme.textGray

object SoundPickerChevron {
    /**
     * The first string is written as Unicode escapes, which compile to the same String as typed
     * characters, so t receives it like a plain literal.
     */
    @JvmField
    val content: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.ExpandMore, contentDescription = t("\u05d1\u05d7\u05e8 \u05e6\u05dc\u05d9\u05dc","Choose Sound"), modifier = Modifier.size(20.dp), tint = textGray) }
}
