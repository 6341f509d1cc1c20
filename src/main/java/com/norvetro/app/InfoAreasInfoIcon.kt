/*
 * Provides an 18dp purple info icon as a stored composable lambda.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvetro.app.ui.theme.purpleInfo

object InfoAreasInfoIcon {
    @JvmField
    val content: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Info, contentDescription = t("מידע","Info"), modifier = Modifier.size(18.dp), tint = purpleInfo) }
}
