package com.norvetro.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Settings list item holding the history section.
internal fun HistorySettingsItem(
    onClearHistory: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    SettingsSection(
        title = t("היסטוריה", "History"),
        content = HistorySettingsContent(onClearHistory)
    )
    Spacer(modifier = Modifier.height(12.dp))
}
