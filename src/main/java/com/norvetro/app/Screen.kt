/*
 * Defines the app's three top-level screens, each with a Hebrew and an English label and filled
 * and outlined icon variants; ordinal order follows declaration, Home first.
 */
package com.norvetro.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.History as OutlinedHistory
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.Settings as OutlinedSettings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The label pair follows the argument order of t(he, en), which picks one based on LocalIsHebrew.
 */
enum class Screen(val labelHe: String, val labelEn: String, val icon: ImageVector, val iconOutlined: ImageVector) {
    Home("בית", "Home", Icons.Filled.Home, Icons.Outlined.OutlinedHome),
    History("היסטוריה", "History", Icons.Filled.History, Icons.Outlined.OutlinedHistory),
    Settings("הגדרות", "Settings", Icons.Filled.Settings, Icons.Outlined.OutlinedSettings),
}
