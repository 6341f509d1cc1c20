package com.norvetro.app

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Dismiss button of the clear-history confirmation dialog; closes the dialog.
internal fun ClearDialogDismissButton(
    state: MutableState<Boolean>
): @Composable () -> Unit = {
    TextButton(
        onClick = CloseClearDialogAction(state),
        content = ClearHistoryDialogTexts.cancelLabel
    )
}
