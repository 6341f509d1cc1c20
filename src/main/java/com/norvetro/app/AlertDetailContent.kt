/*
 * Renders the full detail view for one alert as a vertical stack: a colored header with the title
 * and a close button, then a map of the affected areas, the description, a divider, the actions,
 * and a scrollable list of the areas. The map appears only when the alert has areas, and the
 * description only when it is non-empty. Each text section is wrapped in a right-to-left layout
 * direction, while the column, the header box and the close button keep the surrounding direction.
 * The map HTML and its view factory are remembered, so they are built once and then reused across
 * recompositions.
 */
package com.norvetro.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.textDark
import java.text.SimpleDateFormat

/**
 * The date format is only passed on to the title, and the card color paints only the header box.
 */
@Composable
internal fun AlertDetailContent(
    alert: Alert,
    cardColor: Color,
    dateFormat: SimpleDateFormat,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Header ────────────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardColor)
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The provider affects only how the title lays out its own content. The Box still
            // places the title at TopStart using the surrounding direction.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                AlertDetailTitle(alert, dateFormat)
            }
            // This sits outside the right-to-left provider, so TopEnd resolves against the
            // surrounding layout direction, and the button overlaps the title's corner.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
            ) {
                CloseAlertIcon(alert)
            }
        }

        // ── Map ───────────────────────────────────────────────────────────────
        if (alert.areas.isNotEmpty()) {
            // remember has no keys, so the HTML is generated only on the first composition at this
            // point.
            val mapHtml = remember { getAlertMapHtml(alert.areas) }
            val mapFactory = remember { AlertMapFactory(mapHtml) }
            // AndroidView calls the factory once to create the view, which is given a fixed height
            // of 260dp.
            AndroidView(factory = mapFactory, modifier = Modifier.fillMaxWidth().height(260.dp))
        }

        // ── Description ───────────────────────────────────────────────────────
        if (alert.description.isNotEmpty()) {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                AlertDescription(alert)
            }
        }

        // The divider is drawn even when both the map and the description are skipped.
        Divider(color = dividerGray)

        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            AlertActions(alert)
        }

        // ── Place List (scrollable) ───────────────────────────────────────────
        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
        ) {
            // Each area is rendered through its string form with a bullet prefix. The list takes
            // the height left in the column, so only this part scrolls.
            items(alert.areas) { area ->
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Text(
                        text     = "• $area",
                        modifier = Modifier.padding(vertical = 3.dp),
                        color    = textDark,
                        fontSize = 13.sp
                    )
                }
            }
            // The trailing gap keeps the last place from sitting against the bottom edge.
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}
