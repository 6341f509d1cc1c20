package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Label for the update dialog's button: shows a downloading text while the
 * update is being downloaded, otherwise "Update Now".
 */
@Composable
internal fun RowScope.UpdateDialogButtonLabel(downloading: Boolean) {
    // The label is picked from the flag alone, so the caller must reset downloading when a
    // download ends or fails.
    Text(
        text = if (downloading) t("מוריד...", "Downloading...") else t("עדכן עכשיו", "Update Now"),
        color = Color.White
    )
}
