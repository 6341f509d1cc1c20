/*
 * Builds the history settings body as a composable lambda that draws a static retention note, a
 * divider and a tappable clear-history row. A remembered boolean, starting false, holds whether
 * the confirmation dialog is shown. Tapping the row hands that flag to ShowClearDialogAction, and
 * the dialog is composed only while the flag is true. The flag lives in `remember`, so it keeps
 * its value across recompositions while this content stays composed.
 */
package com.norvetro.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.alertRed
import com.norvetro.app.ui.theme.dividerGray
import com.norvetro.app.ui.theme.textGray
import com.norvetro.app.ui.theme.textSecondary

// Content of the history settings section: retention note and the clear-history row with its confirmation dialog.
internal fun HistorySettingsContent(
    onClearHistory: () -> Unit
): @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The contentDescription is null, so accessibility services skip this icon and the note
        // text beside it carries the meaning.
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = textSecondary
        )
        // Gives a 6dp gap between the 16dp icon and the note text.
        Spacer(modifier = Modifier.width(6.dp))
        // The t function receives the Hebrew wording first and the English second, and picks
        // between them itself.
        Text(
            text = t(
                "ההיסטוריה נשמרת לשבוע אחרון בלבד",
                "History is stored for the last week only"
            ),
            color = textSecondary,
            fontSize = 13.sp
        )
    }
    Divider(thickness = 0.5.dp, color = dividerGray)
    val state: MutableState<Boolean> = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ShowClearDialogAction(state))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Stacks the title over the subtitle, and the row's SpaceBetween pushes the delete icon to
        // the far edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses alertRed, the same tint as the trailing icon, so the whole row reads as a
            // destructive action.
            Text(
                text = t(
                    "נקה היסטוריה",
                    "Clear History"
                ),
                color = alertRed,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // The subtitle is smaller (12sp against 15sp) and grey, so it sits below the title in
            // emphasis.
            Text(
                text = t(
                    "מחק את כל ההתרעות השמורות",
                    "Delete all saved alerts"
                ),
                color = textGray,
                fontSize = 12.sp
            )
        }
        // This icon has no click handler of its own; a tap on it lands on the row's clickable
        // modifier.
        Icon(
            imageVector = Icons.Filled.DeleteForever,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = alertRed
        )
    }
    if (state.value) {
        // The dismiss button, the outside-tap dismissal and the confirm content all receive the
        // same state. Only the confirm content also gets onClearHistory.
        AlertDialog(
            onDismissRequest = DismissClearDialogAction(state),
            confirmButton = ClearDialogConfirmContent(onClearHistory, state),
            dismissButton = ClearDialogDismissButton(state),
            title = ClearHistoryDialogTexts.title,
            text = ClearHistoryDialogTexts.message
        )
    }
}
