/*
 * Draws one alert row by handing the alert at the given index to AlertCard; the index must be
 * within items.
 */
package com.norvetro.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.norvetro.app.model.Alert

// ── Individual alert row ──────────────────────────────────────────────────────
@Suppress("FunctionName")
@Composable
internal fun LazyItemScope.AlertItemContent(items: List<Alert>, index: Int) {
    AlertCard(items[index])
}
