/*
 * Adds 16dp of vertical blank space, as a lambda meant to run as a lazy list item.
 */
package com.norvetro.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SettingsEndSpacer {
    /**
     * The LazyItemScope receiver lets it run only inside an item block of a LazyColumn or LazyRow.
     */
    @JvmField
    val content: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
}
