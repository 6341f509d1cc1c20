package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norvetro.app.ui.theme.alertRed

// The clear-history confirmation: its open, dismiss and close actions, and its confirm button.

internal fun ShowClearDialogAction(state: MutableState<Boolean>): () -> Unit = { state.value = true }

/**
 * Dismiss and close both only clear the flag. Neither one clears the history.
 */
internal fun DismissClearDialogAction(state: MutableState<Boolean>): () -> Unit = { state.value = false }

internal fun CloseClearDialogAction(state: MutableState<Boolean>): () -> Unit = { state.value = false }

/** Confirm: clears the history, then closes the dialog. */
internal fun ClearDialogConfirmContent(onClearHistory: () -> Unit, state: MutableState<Boolean>): @Composable () -> Unit = {
    TextButton(onClick = { onClearHistory(); state.value = false }) {
        // The confirm label is in alert red because this action deletes every saved alert.
        Text(t("נקה", "Clear"), color = alertRed)
    }
}

/** The dialog's cancel label, title and message. */
internal object ClearHistoryDialogTexts {
    /**
     * The RowScope receiver fits a button's content slot.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = { Text(t("ביטול", "Cancel")) }

    val title: @Composable () -> Unit = { Text(t("נקה היסטוריה?", "Clear History?")) }

    val message: @Composable () -> Unit = { Text(t("כל ההתרעות השמורות יימחקו.", "All saved alerts will be deleted.")) }
}
