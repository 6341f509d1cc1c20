/*
 * Supplies the pieces of an alert's detail view: a title with the formatted time, a close icon,
 * the description, a share action, and an HTML page that lists the alert's areas. The title takes
 * the caller's SimpleDateFormat, the same one the card uses, so times read alike in both places.
 */
package com.norvetro.app

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray
import java.text.SimpleDateFormat
import java.util.Date

// The parts of AlertDetailContent.

@Composable
internal fun AlertDetailTitle(alert: Alert, dateFormat: SimpleDateFormat) {
    // The 40dp end padding keeps long titles clear of the end edge of the dialog.
    Column(Modifier.padding(end = 40.dp)) {
        Text(alert.title, color = textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(dateFormat.format(Date(alert.timestamp)), color = textGray, fontSize = 13.sp)
    }
}

@Composable
internal fun CloseAlertIcon(alert: Alert) {
    // The content description adds the alert's title, so screen readers can tell apart the close
    // icons of different alerts.
    Icon(Icons.Default.Close, contentDescription = t("סגור", "Close") + " " + alert.title, tint = textDark)
}

@Composable
internal fun AlertDescription(alert: Alert) {
    Text(alert.description, color = textDark, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().padding(12.dp))
}

/** Shares the alert's title, areas and description as plain text. */
@Composable
internal fun AlertActions(alert: Alert) {
    val context = LocalContext.current
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // Empty parts are dropped before joining. An alert with no areas therefore shares its
        // title and description on two lines, with no blank line between them, and the chooser
        // lets the user pick the target app.
        TextButton(onClick = {
            val text = listOf(alert.title, alert.areas.joinToString(", "), alert.description).filter { it.isNotEmpty() }.joinToString("\n")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(send, null))
        }) {
            Icon(Icons.Default.Share, null)
            Text(" " + t("שתף", "Share"))
        }
    }
}

/** The page the detail's map view loads: the alert's areas, self-contained, nothing remote. */
internal fun getAlertMapHtml(areas: List<String>): String {
    // Ampersands are escaped first, so the entities made for < and > are not escaped again. For
    // example, A<B & C becomes A&lt;B &amp; C. An empty list gives an empty ul.
    val items = areas.joinToString("") { "<li>" + it.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</li>" }
    // The page is right-to-left and carries its own inline style, so it loads no stylesheet or
    // script from elsewhere.
    return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">" +
        "<style>body{font-family:sans-serif;background:#FFEBEE;margin:0;padding:12px}" +
        "li{background:#E53935;color:#fff;border-radius:8px;margin:4px 0;padding:6px 10px;list-style:none}</style>" +
        "</head><body><ul style=\"padding:0\">$items</ul></body></html>"
}
